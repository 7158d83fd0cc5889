/*
 * Builds the control panel for a chart display: it inflates one of two tabbed layouts depending on
 * the VX55Settings isUseAkr flag, and it binds every ButtonCmdL40 in that layout to a TestItem
 * command. It then hands a WebView to the shared ChartRenderer and registers itself with
 * ButtonCmdL40 through a static callback. applyTestType is the one method that changes the panel
 * after creation. For each TestCategory it first resets the mode buttons, arrows, yes/no buttons
 * and labels to a hidden or disabled baseline, then re-enables, repositions and relabels the
 * subset that the category uses. onCreateView must run before applyTestType, because the latter
 * reads the fields that the former assigns.
 */
package com.zalrovio.eyetest;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalrovio.widget.control.ButtonCmdL40;

/**
 * Fragment showing the test-selection tabs and the response and navigation controls, all kept as
 * fields so applyTestType can rearrange them after the view exists.
 */
public class L40Fragment extends Fragment {

    final String TAG = "L40Fragment";
    /**
     * Obtained in onCreateView from ChartRenderer.getInstance with the activity as context, so the
     * fragment shares one renderer rather than owning its own.
     */
    private ChartRenderer chartRenderer;

    /**
     * Looked up by R.id.l40WebView and passed to chartRenderer.attachWebView; stays null until
     * onCreateView has run.
     */
    private WebView webView;

    // ******** Visual acuity ******************************************
    private ButtonCmdL40 letterButton;      // Acuity Letter
    private ButtonCmdL40 numberButton;      // Acuity Number
    private ButtonCmdL40 snellenButton;     // Acuity Snellen
    private ButtonCmdL40 landoltButton;     // Acuity Landolt C
    private ButtonCmdL40 canardButton;      // Acuity duck
    private ButtonCmdL40 geomButton;        // Acuity Geom
    private ButtonCmdL40 arabeButton;       // Acuity Arabe
    private ButtonCmdL40 hebreuButton;      // Acuity Hebreu

    /**
     * Mode buttons below, together with those from mode3LinesButton to chgButton, are enabled as a
     * group for VISUAL_ACUITY, and all are disabled for every other category except
     * SPECIAL_FUNCTION, which leaves them untouched.
     */
    private ButtonCmdL40 modeIsolButton;    // single optotype mode
    private ButtonCmdL40 modeLineButton;    // single line optotype mode
    private ButtonCmdL40 mkh07Button;
    private ButtonCmdL40 mkh08Button;
    private ButtonCmdL40 mkh09Button;
    private ButtonCmdL40 mkh09bButton;
    private ButtonCmdL40 mkh12Button;

    // ******** Special test **********************************************
    private ButtonCmdL40 amslerButton;          // Amsler
    private ButtonCmdL40 aniseiconieButton;     // Aniseiconie
    private ButtonCmdL40 jacksonButton;         // Jackson
    private ButtonCmdL40 phorieBarreButton;     // Phorie Barre
    private ButtonCmdL40 phorieCroixButton;     // Phorie Cross
    private ButtonCmdL40 reganButton;
    private ButtonCmdL40 etdrsButton;
    private ButtonCmdL40 pelliRobsonButton;     // Pelli-Robson
    private ButtonCmdL40 ishiharaButton;        // Ishihara
    private ButtonCmdL40 binopolaButton;        // Binopola
    private ButtonCmdL40 dazzleHaloButton;
    private ButtonCmdL40 dazzleRecupButton;
    private ButtonCmdL40 dazzleDriverButton;
    private ButtonCmdL40 paskalButton;
    private ButtonCmdL40 vongraefVerticalButton;
    private ButtonCmdL40 vongraefHorizontalButton;
    private ButtonCmdL40 clock6Button;          // 6H Clock
    private ButtonCmdL40 clock12Button;         // 12H Clock

    private ButtonCmdL40 mode3LinesButton;      // 3 lines optotype mode
    private ButtonCmdL40 mode3LinesPButton;
    private ButtonCmdL40 redGreenButton;        // Red/green alternative
    private ButtonCmdL40 mode1ColButton;        // 1 column optotype mode
    private ButtonCmdL40 blackWhiteButton;      // Black/white inversion
    private ButtonCmdL40 chgButton;
    /**
     * The four arrow buttons are shared between categories; applyTestType moves them with
     * setMargins, and for SPECIAL_TEST_WOR and SPECIAL_TEST_HALO it changes the contrast pair's
     * art from up/down to right/left.
     */
    private ButtonCmdL40 vaUpButton;            // f_UP
    private ButtonCmdL40 vaDownButton;          // f_DOWN
    private ButtonCmdL40 contrastUpButton;      // f_RIGHT
    private ButtonCmdL40 contrastDownButton;    // f_LEFT

    /**
     * Three captions placed between the upper and lower rows of arrows; their text is set per
     * category, for example "VA", "C %" and "VAF" in VISUAL_ACUITY.
     */
    private TextView labelPrimary;
    private TextView labelSecondary;
    private TextView labelTertiary;

    // Extended UI ------------------------------------------
    private ButtonCmdL40 yesButton;             // YES response
    private ButtonCmdL40 noButton;              // NO response
    private ButtonCmdL40 vaUpFastButton;        // Fast move-up
    private ButtonCmdL40 vaDownFastButton;      // Fast move-down

    // ******** Tests Special Functions *****************************************
    private ButtonCmdL40 schoberButton;          // Schober
    private ButtonCmdL40 worthButton;            // Worth
    private ButtonCmdL40 parentButton;           // Parent test
    private ButtonCmdL40 mirePtButton;
    private ButtonCmdL40 balBioPolaButton;
    private ButtonCmdL40 stereoButton;           // Stereo
    private ButtonCmdL40 pointButton;            // Point
    private ButtonCmdL40 malletButton;           // OXO (Mallet)
    private ButtonCmdL40 bdp1Button;             // BDP1
    private ButtonCmdL40 bdp2Button;             // BDP2
    private ButtonCmdL40 clownButton;            // Clown
    private ButtonCmdL40 lapinButton;            // Lapin
    private ButtonCmdL40 eyeButton;              // Eye button
    private ButtonCmdL40 brvButton;              // BRV
    private ButtonCmdL40 mkh01Button;
    private ButtonCmdL40 mkh02Button;
    private ButtonCmdL40 mkh03Button;
    private ButtonCmdL40 mkh04Button;
    private ButtonCmdL40 mkh05Button;
    private ButtonCmdL40 mkh06Button;


    /**
     * Move a view to a new position
     * @param view view to move
     * @param left left margin
     * @param top top margin
     */
    private void setMargins(View view, int left, int top) {
        // The cast requires the view's parent to be a RelativeLayout, and the view must already
        // have layout params; if the parent uses a different LayoutParams type, a
        // ClassCastException is thrown. Margins are raw pixel offsets from the parent's top-left
        // corner, not dp.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        p.leftMargin = left;
        p.topMargin = top;
        // Re-setting the same params object is what triggers a new layout pass, so the new margins
        // take effect on screen.
        view.setLayoutParams(p);
    }


    /**
     * Called each time the fragment's view is created. Everything below it runs in a set order:
     * the layout and tabs first, then the renderer binding, then the button binding, then the
     * per-setting art, and last the callback registration and the initial category.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view;
        TabHost tabHost;

        // The flag chooses only which layout resource is inflated; both branches then build the
        // same four tabs with the same tags, titles and content ids. So every id looked up later
        // must exist in both l40_fragment_ess and l40_fragment, or setCmd would be called on null.
        if ( VX55Settings.getInstance(null).isUseAkr() ) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.l40_fragment_ess, container, false);
            // TabHost.setup() has to be called before addTab when the host comes from findViewById
            // rather than from a TabActivity; without it, adding a tab fails.
            tabHost = (TabHost) view.findViewById(R.id.tabHost);
            tabHost.setup();

            TabHost.TabSpec spec;

            // The tag string identifies the tab to the TabHost, while the indicator is the caption
            // shown on it; the embedded newlines make it a three-line caption once single-line
            // mode is turned off below.
            spec = tabHost.newTabSpec("Visual Acuity");
            spec.setContent(R.id.visual_acuity);
            spec.setIndicator("VISUAL\nACUITY\n");

            TabHost.TabSpec spec1 = tabHost.newTabSpec("Special Tests 1");
            spec1.setIndicator("SPECIAL\nTESTS\n");
            spec1.setContent(R.id.special_tests_1);

            TabHost.TabSpec spec2 = tabHost.newTabSpec("Special Tests 2");
            spec2.setIndicator("SPECIAL\nTESTS\n");
            spec2.setContent(R.id.special_tests_2);

            TabHost.TabSpec spec3 = tabHost.newTabSpec("Special Tests 3");
            spec3.setIndicator("SPECIAL\nTESTS\n");
            spec3.setContent(R.id.special_tests_3);

            // The order of the addTab calls fixes the tab indexes, 0 to 3, and the first tab
            // added, visual acuity, is the one shown initially.
            tabHost.addTab(spec);
            tabHost.addTab(spec1);
            tabHost.addTab(spec2);
            tabHost.addTab(spec3);
        } else {
            // Standard layout, used when isUseAkr is false; the tab setup that follows is
            // identical to the branch above.
            view = inflater.inflate(R.layout.l40_fragment, container, false);
            tabHost = (TabHost) view.findViewById(R.id.tabHost);
            tabHost.setup();
            TabHost.TabSpec spec;
            spec = tabHost.newTabSpec("Visual Acuity");
            spec.setContent(R.id.visual_acuity);
            spec.setIndicator("VISUAL\nACUITY\n");

            TabHost.TabSpec spec1 = tabHost.newTabSpec("Special Tests 1");
            spec1.setIndicator("SPECIAL\nTESTS\n");
            spec1.setContent(R.id.special_tests_1);

            TabHost.TabSpec spec2 = tabHost.newTabSpec("Special Tests 2");
            spec2.setIndicator("SPECIAL\nTESTS\n");
            spec2.setContent(R.id.special_tests_2);

            TabHost.TabSpec spec3 = tabHost.newTabSpec("Special Tests 3");
            spec3.setIndicator("SPECIAL\nTESTS\n");
            spec3.setContent(R.id.special_tests_3);


            tabHost.addTab(spec);
            tabHost.addTab(spec1);
            tabHost.addTab(spec2);
            tabHost.addTab(spec3);
        }

        // allow multi-line tab titles
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
            tv.setSingleLine(false);
        }

        // getActivity() is non-null here because onCreateView is only called while the fragment is
        // attached.
        chartRenderer = ChartRenderer.getInstance(getActivity());
        webView = view.findViewById(R.id.l40WebView);
        // Binds the renderer to the WebView of the newly inflated layout; on each recreation of
        // the view, the renderer is given the new WebView.
        chartRenderer.attachWebView(webView);

        // ******** Tests Visual Acuity *********************
        {
            // Each button is found by its layout id and given the TestItem it sends; the id names
            // and the command names do not always match, for example the canard button sends
            // VA_Image and the eye button sends ST_DIDACT, so go by the setCmd argument.
            letterButton = view.findViewById(R.id.L40_bt_letter);
            letterButton.setCmd(TestItem.VA_Letter);
            numberButton = view.findViewById(R.id.L40_bt_number);
            numberButton.setCmd(TestItem.VA_Number);
            snellenButton = view.findViewById(R.id.L40_bt_snelen);
            snellenButton.setCmd(TestItem.VA_Snelen);
            landoltButton = view.findViewById(R.id.L40_bt_landolt);
            landoltButton.setCmd(TestItem.VA_Landolt);
            canardButton = view.findViewById(R.id.L40_bt_canard);
            canardButton.setCmd(TestItem.VA_Image);
            geomButton = view.findViewById(R.id.L40_bt_geom);
            geomButton.setCmd(TestItem.VA_Geom);
            arabeButton = view.findViewById(R.id.L40_bt_arabe);
            arabeButton.setCmd(TestItem.VA_Arabe);
            hebreuButton = view.findViewById(R.id.L40_bt_hebreu);
            hebreuButton.setCmd(TestItem.VA_Hebreu);
            // ******** Tests Special Functions *******************
            schoberButton = view.findViewById(R.id.L40_bt_schober);
            schoberButton.setCmd(TestItem.ST_SCHOBER);
            worthButton = view.findViewById(R.id.L40_bt_worth);
            worthButton.setCmd(TestItem.ST_WORTH);
            parentButton = view.findViewById(R.id.L40_bt_parent);
            parentButton.setCmd(TestItem.ST_PARENT);
            mirePtButton = view.findViewById(R.id.L40_bt_mire_pt);
            mirePtButton.setCmd(TestItem.ST_MIRE_PT);
            balBioPolaButton = view.findViewById(R.id.L40_bt_bal_bio_pola);
            balBioPolaButton.setCmd(TestItem.ST_BPOL);
            pointButton = view.findViewById(R.id.L40_bt_point);
            pointButton.setCmd(TestItem.ST_POINT);
            clownButton = view.findViewById(R.id.L40_bt_clown);
            clownButton.setCmd(TestItem.ST_CLOWN);
            amslerButton = view.findViewById(R.id.L40_bt_amsler);
            amslerButton.setCmd(TestItem.ST_AMSLER);
            stereoButton = view.findViewById(R.id.L40_bt_stereo);
            stereoButton.setCmd(TestItem.ST_STEREO);
            malletButton = view.findViewById(R.id.L40_bt_oxo);
            malletButton.setCmd(TestItem.ST_MALLET);
            bdp1Button = view.findViewById(R.id.L40_bt_bdp1);
            bdp1Button.setCmd(TestItem.ST_BRGP1);
            bdp2Button = view.findViewById(R.id.L40_bt_bdp2);
            bdp2Button.setCmd(TestItem.ST_BRGP2);
            lapinButton = view.findViewById(R.id.L40_bt_lapin);
            lapinButton.setCmd(TestItem.ST_LAPIN);
            mkh05Button = view.findViewById(R.id.L40_bt_mkh05);
            mkh05Button.setCmd(TestItem.ST_MKH05);
            aniseiconieButton = view.findViewById(R.id.L40_bt_aniseiconie);
            aniseiconieButton.setCmd(TestItem.ST_ANISEICONIE);
            jacksonButton = view.findViewById(R.id.L40_bt_jackson);
            jacksonButton.setCmd(TestItem.ST_JACKSON);
            phorieBarreButton = view.findViewById(R.id.L40_bt_phorie_barre);
            phorieBarreButton.setCmd(TestItem.ST_PHORIE_BARRE);
            phorieCroixButton = view.findViewById(R.id.L40_bt_phorie_croix);
            phorieCroixButton.setCmd(TestItem.ST_PHORIE_CROIX);
            eyeButton = view.findViewById(R.id.L40_bt_eye);
            eyeButton.setCmd(TestItem.ST_DIDACT);
            brvButton = view.findViewById(R.id.L40_bt_brv);
            brvButton.setCmd(TestItem.ST_BRV);

            // The MKH buttons are bound across three groups (mkh05 above, 01 to 06 here, 07 to 12
            // below); the order of binding has no effect because each pairing is independent.
            mkh01Button = view.findViewById(R.id.L40_bt_mkh01);
            mkh01Button.setCmd(TestItem.ST_MKH01);
            mkh02Button = view.findViewById(R.id.L40_bt_mkh02);
            mkh02Button.setCmd(TestItem.ST_MKH02);
            mkh03Button = view.findViewById(R.id.L40_bt_mkh03);
            mkh03Button.setCmd(TestItem.ST_MKH03);
            mkh04Button = view.findViewById(R.id.L40_bt_mkh04);
            mkh04Button.setCmd(TestItem.ST_MKH04);
            mkh06Button = view.findViewById(R.id.L40_bt_mkh06);
            mkh06Button.setCmd(TestItem.ST_MKH06);

            // ******** Tests Special Functions ***********************
            mkh07Button = view.findViewById(R.id.L40_bt_mkh07);
            mkh07Button.setCmd(TestItem.ST_MKH07);
            mkh08Button = view.findViewById(R.id.L40_bt_mkh08);
            mkh08Button.setCmd(TestItem.ST_MKH08);
            mkh09Button = view.findViewById(R.id.L40_bt_mkh09);
            mkh09Button.setCmd(TestItem.ST_MKH09);
            mkh09bButton = view.findViewById(R.id.L40_bt_mkh09b);
            mkh09bButton.setCmd(TestItem.ST_MKH09B);
            mkh12Button = view.findViewById(R.id.L40_bt_mkh12);
            mkh12Button.setCmd(TestItem.ST_MKH12);
            reganButton = view.findViewById(R.id.L40_bt_regan);
            reganButton.setCmd(TestItem.ST_REGAN);
            etdrsButton = view.findViewById(R.id.L40_bt_etdrs);
            etdrsButton.setCmd(TestItem.ST_ETDRS);
            pelliRobsonButton = view.findViewById(R.id.L40_bt_pelli_robson);
            pelliRobsonButton.setCmd(TestItem.ST_PELLI_ROBSON);
            ishiharaButton = view.findViewById(R.id.L40_bt_ishiarha);
            ishiharaButton.setCmd(TestItem.ST_ISHIARHA);
            binopolaButton = view.findViewById(R.id.L40_bt_binopola);
            binopolaButton.setCmd(TestItem.ST_BINOPOLA);
            dazzleHaloButton = view.findViewById(R.id.L40_bt_dazzle_halo);
            dazzleHaloButton.setCmd(TestItem.ST_DAZZLE_HALO);
            dazzleRecupButton = view.findViewById(R.id.L40_bt_dazzle_recup);
            dazzleRecupButton.setCmd(TestItem.ST_DAZZLE_RECUP);
            dazzleDriverButton = view.findViewById(R.id.L40_bt_dazzle_driver);
            dazzleDriverButton.setCmd(TestItem.ST_DAZZLE_DRIVER);
            paskalButton = view.findViewById(R.id.L40_bt_paskal);
            paskalButton.setCmd(TestItem.ST_PASKAL);
            // The vertical and horizontal variants are bound to the ids L40_bt_vrtln and
            // L40_bt_hrzln respectively.
            vongraefVerticalButton = view.findViewById(R.id.L40_bt_vrtln);
            vongraefVerticalButton.setCmd(TestItem.ST_VONGRAEF_V);
            vongraefHorizontalButton = view.findViewById(R.id.L40_bt_hrzln);
            vongraefHorizontalButton.setCmd(TestItem.ST_VONGRAEF_H);
            clock6Button = view.findViewById(R.id.L40_bt_clock6);
            clock6Button.setCmd(TestItem.ST_CLOCK6);
            clock12Button = view.findViewById(R.id.L40_bt_clock12);
            clock12Button.setCmd(TestItem.ST_CLOCK12);


            // ******* Functional modes *****************************************
            modeIsolButton = view.findViewById(R.id.L40_bt_Fct5);
            modeIsolButton.setCmd(TestItem.SF_MODE_ISOL);
            modeLineButton = view.findViewById(R.id.L40_bt_Fct6);
            modeLineButton.setCmd(TestItem.SF_MODE_LINE);
            mode3LinesButton = view.findViewById(R.id.L40_bt_Fct7);
            mode3LinesButton.setCmd(TestItem.SF_MODE_3LINES);
            mode3LinesPButton = view.findViewById(R.id.L40_bt_Fct8);
            mode3LinesPButton.setCmd(TestItem.SF_MODE_3LINESP);
            redGreenButton = view.findViewById(R.id.L40_bt_Fct9);
            redGreenButton.setCmd(TestItem.SF_RED_GREEN);
            mode1ColButton = view.findViewById(R.id.L40_bt_Fct10);
            mode1ColButton.setCmd(TestItem.SF_MODE_1COL);
            blackWhiteButton = view.findViewById(R.id.L40_bt_Fct11);
            blackWhiteButton.setCmd(TestItem.SF_BLACK_WHITE);
            chgButton = view.findViewById(R.id.L40_bt_Fct12);
            chgButton.setCmd(TestItem.SF_CHG);
            // Up and down send SF_UP and SF_DOWN, while the contrast pair sends SF_RIGHT and
            // SF_LEFT, matching the right/left art they sometimes show even when drawn as up/down.
            vaUpButton = view.findViewById(R.id.l40_va_up);
            vaUpButton.setCmd(TestItem.SF_UP);
            vaDownButton = view.findViewById(R.id.l40_va_dn);
            vaDownButton.setCmd(TestItem.SF_DOWN);
            contrastUpButton = view.findViewById(R.id.l40_c_up);
            contrastUpButton.setCmd(TestItem.SF_RIGHT);
            contrastDownButton = view.findViewById(R.id.l40_c_dn);
            contrastDownButton.setCmd(TestItem.SF_LEFT);
            yesButton = view.findViewById(R.id.L40_bt_yes);
            yesButton.setCmd(TestItem.SF_YES);
            noButton = view.findViewById(R.id.L40_bt_no);
            noButton.setCmd(TestItem.SF_NO);
            vaUpFastButton = view.findViewById(R.id.l40_va_upfast);
            vaUpFastButton.setCmd(TestItem.SF_UPFAST);
            vaDownFastButton = view.findViewById(R.id.l40_va_downfast);
            vaDownFastButton.setCmd(TestItem.SF_DOWNFAST);

            // The labels must be bound before applyTestType is called below, since every category
            // path sets their visibility.
            labelPrimary = view.findViewById(R.id.text1);
            labelSecondary = view.findViewById(R.id.text2);
            labelTertiary = view.findViewById(R.id.text3);


            // The setting is checked again here to pick the drawable family matching the layout
            // chosen above. In the AKR branch each mode button first gets a single background and
            // then a three-drawable set whose third entry is the grey variant; the arrows and
            // yes/no buttons get fixed AKR art.
            if (VX55Settings.getInstance(null).isUseAkr()) {
                modeIsolButton.setBackgroundResource(R.drawable.ess_sf_mode_single);
                modeLineButton.setBackgroundResource(R.drawable.ess_sf_mode_line);
                mode3LinesButton.setBackgroundResource(R.drawable.ess_sf_mode_3lines);
                mode3LinesPButton.setBackgroundResource(R.drawable.ess_sf_mode_3linesp);
                redGreenButton.setBackgroundResource(R.drawable.ess_sf_rv);
                mode1ColButton.setBackgroundResource(R.drawable.ess_sf_mode_1_col);
                blackWhiteButton.setBackgroundResource(R.drawable.ess_sf_inversion);
                chgButton.setBackgroundResource(R.drawable.ess_sf_mode_chg);
                modeIsolButton.setBackgroundResources(R.drawable.ess_sf_mode_single, R.drawable.ess_sf_mode_single, R.drawable.ess_sf_mode_single_grey);
                modeLineButton.setBackgroundResources(R.drawable.ess_sf_mode_line, R.drawable.ess_sf_mode_line, R.drawable.ess_sf_mode_line_grey);
                mode3LinesButton.setBackgroundResources(R.drawable.ess_sf_mode_3lines, R.drawable.ess_sf_mode_3lines, R.drawable.ess_sf_mode_3lines_grey);
                mode3LinesPButton.setBackgroundResources(R.drawable.ess_sf_mode_3linesp, R.drawable.ess_sf_mode_3linesp, R.drawable.ess_sf_mode_3linesp_grey);
                redGreenButton.setBackgroundResources(R.drawable.ess_sf_rv, R.drawable.ess_sf_rv, R.drawable.ess_sf_rv_grey);
                mode1ColButton.setBackgroundResources(R.drawable.ess_sf_mode_1_col, R.drawable.ess_sf_mode_1_col, R.drawable.ess_sf_mode_1_col_grey);
                blackWhiteButton.setBackgroundResources(R.drawable.ess_sf_inversion, R.drawable.ess_sf_inversion, R.drawable.ess_sf_inversion_grey);
                chgButton.setBackgroundResources(R.drawable.ess_sf_mode_chg, R.drawable.ess_sf_mode_chg, R.drawable.ess_sf_mode_chg_grey);
                vaUpButton.setBackgroundResource(R.drawable.ess_sf_mode_up);
                vaDownButton.setBackgroundResource(R.drawable.ess_sf_mode_down);
                contrastUpButton.setBackgroundResource(R.drawable.ess_sf_mode_right);
                contrastDownButton.setBackgroundResource(R.drawable.ess_sf_mode_left);

                yesButton.setBackgroundResource(R.drawable.ess_sf_yes);
                noButton.setBackgroundResource(R.drawable.ess_sf_no);
                // The same lapinButton gets st_lapin here and st_chien in the other branch, so its
                // picture depends on the setting, not on its name.
                lapinButton.setBackgroundResource(R.drawable.st_lapin);

            } else {
                // In the standard branch only the mode buttons and lapinButton get backgrounds
                // here; the arrow art for the contrast pair is assigned later by applyTestType.
                modeIsolButton.setBackgroundResources(R.drawable.sf_mode_single, R.drawable.sf_mode_single, R.drawable.sf_mode_single_grey);
                modeLineButton.setBackgroundResources(R.drawable.sf_mode_line, R.drawable.sf_mode_line, R.drawable.sf_mode_line_grey);
                mode3LinesButton.setBackgroundResources(R.drawable.sf_mode_3lines, R.drawable.sf_mode_3lines, R.drawable.sf_mode_3lines_grey);
                mode3LinesPButton.setBackgroundResources(R.drawable.sf_mode_3linesp, R.drawable.sf_mode_3linesp, R.drawable.sf_mode_3linesp_grey);
                redGreenButton.setBackgroundResources(R.drawable.sf_rv, R.drawable.sf_rv, R.drawable.sf_rv_grey);
                mode1ColButton.setBackgroundResources(R.drawable.sf_mode_1_col, R.drawable.sf_mode_1_col, R.drawable.sf_mode_1_col_grey);
                blackWhiteButton.setBackgroundResources(R.drawable.sf_inversion, R.drawable.sf_inversion, R.drawable.sf_inversion_grey);
                chgButton.setBackgroundResources(R.drawable.sf_mode_chg, R.drawable.sf_mode_chg, R.drawable.sf_mode_chg_grey);

                lapinButton.setBackgroundResource(R.drawable.st_chien);
            }

            // Static registration: ButtonCmdL40 is handed this fragment as its callback target, so
            // the most recently created fragment view receives it.
            ButtonCmdL40.setFragCB(this);
            // Sets the initial panel state; without this call the mode buttons, arrows and labels
            // would keep whatever visibility and positions the layout XML declares.
            applyTestType(TestCategory.VISUAL_ACUITY);

        }
        return view;
    }

    /**
     * Rearranges the panel for a category. Every category except SPECIAL_FUNCTION starts from the
     * same baseline (eight mode buttons disabled, all arrows, yes/no and labels invisible,
     * contrast pair showing up/down art), then the switch turns on just what that category needs.
     * Because the baseline is reapplied each time, nothing from the previous category survives,
     * apart from positions, texts, and the arrows' art that the current category does not set.
     */
    public void applyTestType(TestCategory t) {

        // SPECIAL_FUNCTION skips the whole body, so the panel keeps exactly the state left by the
        // previous call.
        if (t != TestCategory.SPECIAL_FUNCTION) {
            modeIsolButton.setEnabled(false);
            modeLineButton.setEnabled(false);
            mode3LinesButton.setEnabled(false);
            mode3LinesPButton.setEnabled(false);
            mode1ColButton.setEnabled(false);
            blackWhiteButton.setEnabled(false);
            redGreenButton.setEnabled(false);
            chgButton.setEnabled(false);

            // INVISIBLE rather than GONE keeps each view's space in the RelativeLayout, so hiding
            // it does not shift views positioned relative to it.
            vaUpButton.setVisibility(View.INVISIBLE);
            vaDownButton.setVisibility(View.INVISIBLE);
            contrastUpButton.setVisibility(View.INVISIBLE);
            contrastDownButton.setVisibility(View.INVISIBLE);
            yesButton.setVisibility(View.INVISIBLE);
            noButton.setVisibility(View.INVISIBLE);
            vaUpFastButton.setVisibility(View.INVISIBLE);
            vaDownFastButton.setVisibility(View.INVISIBLE);
            labelPrimary.setVisibility(View.INVISIBLE);
            labelSecondary.setVisibility(View.INVISIBLE);
            labelTertiary.setVisibility(View.INVISIBLE);

            // Resets the contrast pair to vertical-arrow art; SPECIAL_TEST_WOR and
            // SPECIAL_TEST_HALO swap it to right/left below, and this reset undoes that swap on
            // the next call.
            if ( VX55Settings.getInstance(null).isUseAkr() ) {
                contrastUpButton.setBackgroundResource(R.drawable.ess_sf_mode_up);
                contrastDownButton.setBackgroundResource(R.drawable.ess_sf_mode_down);
            } else {
                contrastUpButton.setBackgroundResource(R.drawable.sf_mode_up);
                contrastDownButton.setBackgroundResource(R.drawable.sf_mode_down);
            }
            // Any category without a case here, including the default path, ends with the
            // baseline: everything hidden and disabled.
            switch (t) {
                // Lays out three columns of arrows: contrast at x 90, fast at x 177 and acuity at
                // x 235, with up at y 80 and down at y 160. Each label sits at y 140, between the
                // two rows, offset slightly right of its column: 105 = 90 + 15, 189 = 177 + 12 and
                // 250 = 235 + 15. The yes/no buttons stay hidden in this category.
                case VISUAL_ACUITY:
                    modeIsolButton.setEnabled(true);
                    modeLineButton.setEnabled(true);
                    mode3LinesButton.setEnabled(true);
                    mode3LinesPButton.setEnabled(true);
                    mode1ColButton.setEnabled(true);
                    blackWhiteButton.setEnabled(true);
                    redGreenButton.setEnabled(true);
                    chgButton.setEnabled(true);
                    vaUpButton.setVisibility(View.VISIBLE);
                    vaDownButton.setVisibility(View.VISIBLE);
                    contrastUpButton.setVisibility(View.VISIBLE);
                    contrastDownButton.setVisibility(View.VISIBLE);
                    vaUpFastButton.setVisibility(View.VISIBLE);
                    vaDownFastButton.setVisibility(View.VISIBLE);
                    labelPrimary.setVisibility(View.VISIBLE);
                    labelSecondary.setVisibility(View.VISIBLE);
                    labelTertiary.setVisibility(View.VISIBLE);
                    setMargins(vaUpButton, 235, 80);
                    setMargins(vaDownButton, 235, 160);
                    setMargins(contrastUpButton, 90, 80);
                    setMargins(contrastDownButton, 90, 160);
                    setMargins(vaUpFastButton, 177, 80);
                    setMargins(vaDownFastButton, 177, 160);
                    setMargins(labelPrimary, 250, 140);
                    setMargins(labelSecondary, 105, 140);
                    setMargins(labelTertiary, 189, 140);
                    labelPrimary.setText("VA");
                    labelSecondary.setText("C %");
                    labelTertiary.setText("VAF");
                    break;
                // Shows only the yes/no pair, side by side at y 120, with NO 130 px to the right
                // of YES.
                case SPECIAL_TEST_ITYN:
                    yesButton.setVisibility(View.VISIBLE);
                    noButton.setVisibility(View.VISIBLE);
                    setMargins(yesButton, 100, 120);
                    setMargins(noButton, 230, 120);
                    break;
                // Same yes/no row as the category above. The contrast pair is stacked at x 165,
                // centred between YES at 100 and NO at 230, and chgButton is the only mode button
                // enabled.
                case SPECIAL_TEST_ETDRS:
                    yesButton.setVisibility(View.VISIBLE);
                    noButton.setVisibility(View.VISIBLE);
                    contrastUpButton.setVisibility(View.VISIBLE);
                    contrastDownButton.setVisibility(View.VISIBLE);
                    chgButton.setEnabled(true);
                    setMargins(yesButton, 100, 120);
                    setMargins(noButton, 230, 120);
                    setMargins(contrastUpButton, 165, 80);
                    setMargins(contrastDownButton, 165, 160);
                    break;
                // Shows only the acuity up/down pair, stacked at x 165 (y 80 and y 160), with no
                // labels.
                case SPECIAL_TEST_PIC:
                    vaUpButton.setVisibility(View.VISIBLE);
                    vaDownButton.setVisibility(View.VISIBLE);
                    setMargins(vaUpButton, 165, 80);
                    setMargins(vaDownButton, 165, 160);
                    break;
                // Only the black/white inversion button comes back; all arrows and labels stay
                // hidden.
                case SPECIAL_TEST_IC:
                    blackWhiteButton.setEnabled(true);
                    break;
                // Two stacked pairs: acuity at x 110, contrast at x 220. "Group" is captioned at x
                // 128 under the left pair and "Image" at x 235 under the right, both at y 140.
                case SPECIAL_TEST_ISH:
                    vaUpButton.setVisibility(View.VISIBLE);
                    vaDownButton.setVisibility(View.VISIBLE);
                    contrastUpButton.setVisibility(View.VISIBLE);
                    contrastDownButton.setVisibility(View.VISIBLE);
                    labelPrimary.setVisibility(View.VISIBLE);
                    labelSecondary.setVisibility(View.VISIBLE);
                    setMargins(vaUpButton, 110, 80);
                    setMargins(vaDownButton, 110, 160);
                    setMargins(contrastUpButton, 220, 80);
                    setMargins(contrastDownButton, 220, 160);
                    setMargins(labelPrimary, 128, 140);
                    setMargins(labelSecondary, 235, 140);
                    labelPrimary.setText("Group");
                    labelSecondary.setText("Image");
                    break;
                // Forms a cross: the contrast pair switches to right/left art and sits at y 120,
                // left at x 100 and right at x 230, while the acuity pair is stacked at x 165
                // between them (y 80 and y 160). The inversion button is also enabled.
                case SPECIAL_TEST_WOR:
                    contrastUpButton.setVisibility(View.VISIBLE);
                    contrastDownButton.setVisibility(View.VISIBLE);
                    vaUpButton.setVisibility(View.VISIBLE);
                    vaDownButton.setVisibility(View.VISIBLE);
                    blackWhiteButton.setEnabled(true);

                    // The setting is read again so the right/left art comes from the same family
                    // as the rest of the panel.
                    if ( VX55Settings.getInstance(null).isUseAkr() ) {
                        contrastUpButton.setBackgroundResource(R.drawable.ess_sf_mode_right);
                        contrastDownButton.setBackgroundResource(R.drawable.ess_sf_mode_left);
                    } else {
                        contrastUpButton.setBackgroundResource(R.drawable.sf_mode_right);
                        contrastDownButton.setBackgroundResource(R.drawable.sf_mode_left);
                    }
                    setMargins(contrastDownButton, 100, 120);
                    setMargins(contrastUpButton, 230, 120);
                    setMargins(vaUpButton, 165, 80);
                    setMargins(vaDownButton, 165, 160);
                    break;
                // Same cross shape as SPECIAL_TEST_WOR, but the centre column holds YES above (y
                // 80) and NO below (y 160) instead of the acuity arrows, and no mode button is
                // enabled.
                case SPECIAL_TEST_HALO:
                    yesButton.setVisibility(View.VISIBLE);
                    noButton.setVisibility(View.VISIBLE);
                    contrastUpButton.setVisibility(View.VISIBLE);
                    contrastDownButton.setVisibility(View.VISIBLE);
                    if ( VX55Settings.getInstance(null).isUseAkr() ) {
                        contrastUpButton.setBackgroundResource(R.drawable.ess_sf_mode_right);
                        contrastDownButton.setBackgroundResource(R.drawable.ess_sf_mode_left);
                    } else {
                        contrastUpButton.setBackgroundResource(R.drawable.sf_mode_right);
                        contrastDownButton.setBackgroundResource(R.drawable.sf_mode_left);
                    }
                    setMargins(contrastDownButton, 100, 120);
                    setMargins(contrastUpButton, 230, 120);
                    setMargins(yesButton, 165, 80);
                    setMargins(noButton, 165, 160);
                    break;
                // One stacked acuity pair at x 110 with a single "Image" caption at x 128, y 140;
                // the secondary and tertiary labels stay hidden.
                case SPECIAL_TEST_3D:
                    vaUpButton.setVisibility(View.VISIBLE);
                    vaDownButton.setVisibility(View.VISIBLE);
                    labelPrimary.setVisibility(View.VISIBLE);
                    setMargins(vaUpButton, 110, 80);
                    setMargins(vaDownButton, 110, 160);
                    setMargins(labelPrimary, 128, 140);
                    labelPrimary.setText("Image");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only delegates to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
