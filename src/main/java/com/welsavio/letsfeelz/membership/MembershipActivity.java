package com.welsavio.letsfeelz.membership;

import androidx.appcompat.app.AppCompatActivity;

/**
 * (Plain form: completed by the people-and-profile issue.)
 */
public class MembershipActivity extends AppCompatActivity {
}
