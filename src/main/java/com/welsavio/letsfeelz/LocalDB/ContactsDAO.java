/*
 * Declares operations on stored Contacts: several list queries, lookups by id or phone number, and
 * insert, update and delete calls. Only signatures are given here, so ordering and filtering
 * depend on the implementing class.
 */
package com.welsavio.letsfeelz.LocalDB;

import java.util.List;

public interface ContactsDAO {

    public abstract List<Contacts> getAlphabetizedWords();

    public abstract List<Contacts> getAlphabetizedFeelUsers();

    public abstract List<Contacts> getAlphabetizedNonFeelUsers();

    public abstract List<Contacts> getAlphabetizedWordsFriends();

    public abstract List<Contacts> getAlphabetizedWordsNonFriends();

    //get user
    public abstract List<Contacts> getUserDetail(String id);

    /**
     * Returns a list rather than a boolean, so callers decide existence by checking whether it is
     * empty.
     */
    public abstract List<Contacts> userExist(String phoneNumber);

    public abstract List<Contacts> getAlphabetizedOnlyFeelUsers();

    public abstract List<String> getname(String id);

    public abstract void insert(List<Contacts> userlist);

    /**
     * One update overload takes individual values and the other takes a whole Contacts record.
     */
    public abstract void update(String isFriend, String userId, int feelUser, String phoneNumber, String userImage, String deviceToken);

    public abstract void deletePhoneNumber(String phoneNumber);

    public abstract void update(Contacts contact);

    public abstract void deleteAll();

    /**
     * Takes an int id, while getUserDetail and getname take a String id.
     */
    public abstract void deleteUserWithId(int id);

    public abstract void insertOneItem(Contacts contact);
}
