/*
 * Builds one Country per entry of the packed CODES table, sorts them by English name, and shows a
 * flag for the current choice in a single child TextView. The constructor picks the default from
 * the device locale. A tap anywhere on the layout opens a dialog whose rows are in the same order
 * as the countries list, so the tapped index selects directly. The getters read the default and
 * selected entries, and the optional listener is told after each pick.
 */
package com.welsavio.letsfeelz.codepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Picks the country of the phone number: shows the selected country's flag, and a tap opens the
 * list of countries (name and calling code). The default is the device's country, else India.
 */
public class CountryCodePicker extends LinearLayout {

    /**
     * Called after a pick from the list, when the selected getters already return the new country;
     * the default chosen by the constructor does not call it.
     */
    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    /** Region code and calling code of each country. */
    private static final String CODES = "AF93 AL355 DZ213 AS1684 AD376 AO244 AI1264 AG1268 AR54 AM374 AW297 AU61 AT43 AZ994 "
            + "BS1242 BH973 BD880 BB1246 BY375 BE32 BZ501 BJ229 BM1441 BT975 BO591 BA387 BW267 BR55 VG1284 BN673 BG359 "
            + "BF226 BI257 KH855 CM237 CA1 CV238 KY1345 CF236 TD235 CL56 CN86 CO57 KM269 CG242 CD243 CK682 CR506 CI225 "
            + "HR385 CU53 CY357 CZ420 DK45 DJ253 DM1767 DO1809 EC593 EG20 SV503 GQ240 ER291 EE372 SZ268 ET251 FK500 FO298 "
            + "FJ679 FI358 FR33 GF594 PF689 GA241 GM220 GE995 DE49 GH233 GI350 GR30 GL299 GD1473 GP590 GU1671 GT502 GN224 "
            + "GW245 GY592 HT509 HN504 HK852 HU36 IS354 IN91 ID62 IR98 IQ964 IE353 IL972 IT39 JM1876 JP81 JO962 KZ7 KE254 "
            + "KI686 KW965 KG996 LA856 LV371 LB961 LS266 LR231 LY218 LI423 LT370 LU352 MO853 MG261 MW265 MY60 MV960 ML223 "
            + "MT356 MH692 MQ596 MR222 MU230 YT262 MX52 FM691 MD373 MC377 MN976 ME382 MS1664 MA212 MZ258 MM95 NA264 NR674 "
            + "NP977 NL31 NC687 NZ64 NI505 NE227 NG234 NU683 KP850 MK389 MP1670 NO47 OM968 PK92 PW680 PS970 PA507 PG675 "
            + "PY595 PE51 PH63 PL48 PT351 PR1787 QA974 RE262 RO40 RU7 RW250 KN1869 LC1758 PM508 VC1784 WS685 SM378 ST239 "
            + "SA966 SN221 RS381 SC248 SL232 SG65 SK421 SI386 SB677 SO252 ZA27 KR82 SS211 ES34 LK94 SD249 SR597 SE46 CH41 "
            + "SY963 TW886 TJ992 TZ255 TH66 TL670 TG228 TO676 TT1868 TN216 TR90 TM993 TC1649 TV688 UG256 UA380 AE971 GB44 "
            + "US1 VI1340 UY598 UZ998 VU678 VA39 VE58 VN84 YE967 ZM260 ZW263";

    private static final class Country {
        final String region, name, code;

        /**
         * Splits one table entry after its two-letter region: "IN91" gives region "IN" and code
         * "91", and "AS1684" gives "AS" and "1684".
         */
        Country(String entry) {
            region = entry.substring(0, 2);
            code = entry.substring(2);
            // The display name is in English whatever the device language, so names and their sort
            // order do not change with the locale.
            name = new Locale("", region).getDisplayCountry(Locale.ENGLISH);
        }
    }

    private final List<Country> countries = new ArrayList<>();
    /**
     * Set once in the constructor and never null, since the India lookup always finds its entry in
     * the table.
     */
    private final Country defaultCountry;
    private Country selected;
    private final TextView text;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String entry : CODES.split(" ")) {
            countries.add(new Country(entry));
        }
        Collator collator = Collator.getInstance(Locale.ENGLISH);
        // Sorted by name rather than by table order; find and the dialog's indexes both work on
        // this sorted list.
        Collections.sort(countries, (a, b) -> collator.compare(a.name, b.name));
        // A device region that is empty or not in the table yields the India entry, which is
        // looked up on every construction.
        defaultCountry = find(context.getResources().getConfiguration().locale.getCountry(), find("IN", null));
        text = new TextView(context);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER_VERTICAL);
        addView(text);
        select(defaultCountry);
        setOnClickListener(view -> showList());
    }

    /**
     * Linear search by exact, case-sensitive region code; returns otherwise when nothing matches.
     */
    private Country find(String region, Country otherwise) {
        for (Country country : countries) {
            if (country.region.equals(region)) return country;
        }
        return otherwise;
    }

    private void select(Country country) {
        selected = country;
        // The flag: the region code's letters as regional indicator symbols.
        text.setText(new StringBuilder().appendCodePoint(0x1F1E6 + country.region.charAt(0) - 'A')
                .appendCodePoint(0x1F1E6 + country.region.charAt(1) - 'A').append(" \u25BE"));
    }

    private void showList() {
        String[] items = new String[countries.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = countries.get(i).name + " (+" + countries.get(i).code + ")";
        }
        // which indexes items, which was built from countries in the same order, so
        // countries.get(which) is the tapped row.
        new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> {
            select(countries.get(which));
            if (listener != null) listener.onCountrySelected();
        }).show();
    }

    public String getDefaultCountryCodeWithPlus() {
        return "+" + defaultCountry.code;
    }

    public String getDefaultCountryName() {
        return defaultCountry.name;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.code;
    }

    public String getSelectedCountryName() {
        return selected.name;
    }

    /**
     * The calling code alone does not identify a country: CA and US both have 1, and KZ and RU
     * both have 7.
     */
    public String getSelectedCountryCode() {
        return selected.code;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }
}
