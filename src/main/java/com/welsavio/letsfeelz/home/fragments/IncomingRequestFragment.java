package com.welsavio.letsfeelz.home.fragments;

import androidx.fragment.app.Fragment;

/**
 * (Plain form: completed by the contacts-and-requests issue.)
 */
public class IncomingRequestFragment extends Fragment {
}
