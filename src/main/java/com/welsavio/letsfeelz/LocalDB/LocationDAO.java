package com.welsavio.letsfeelz.LocalDB;

import java.util.Date;
import java.util.List;

/**
 * These are queries on the letsfeellocationdb table. An instance comes from
 * LetsFeelContactsDB.locationDAO().
 */
public interface LocationDAO {

    void insert(List<LocationDB> contacts);

    void insertOneItem(LocationDB contacts);

    List<LocationDB> getAllNonSyncLocations(String applicationUserId);

    LocationDB getLastLocation();

    List<LocationDB> getAllLocations();

    void deleteLocationByKey(String duplicateKey);

    void deleteLocationAll();

    void updateServerSync(String serverSyncKey, String key);

    void updateLocation(String key, int repeatlocationtime, String startLocalDate, String endLocalDate, double lat, double longi, float accuracy, Date timeStamp);

}
