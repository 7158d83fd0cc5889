/*
 * Fixed catalogue of chart entries, each bundling an integer points value, a short code, a
 * TestCategory, an icon drawable id and an optional large-image name. The constructor copies its
 * five arguments into public fields, so every constant is a shared, globally visible record that
 * any code holding it can read or reassign. Neither points nor code is unique across constants, so
 * a lookup by either can match more than one entry.
 */
package com.zalrovio.eyetest;

public enum TestItem {
    /**
     * Columns are, in order: points, code, category, icon resource and large-image name; every VA_
     * letter chart has 250 points and no large image.
     */
    VA_Letter(  250, "OAL" , TestCategory.VISUAL_ACUITY, R.drawable.va_lettre,null),
    VA_Number(  250, "OCH" , TestCategory.VISUAL_ACUITY, R.drawable.va_chiffre,null),
    VA_Snelen(  250, "OSN" , TestCategory.VISUAL_ACUITY, R.drawable.va_snellen,null),
    VA_Landolt( 250, "OLN" , TestCategory.VISUAL_ACUITY, R.drawable.va_landolt,null),
    VA_Image(   250, "OIM" , TestCategory.VISUAL_ACUITY, R.drawable.va_image,null),
    VA_Geom(    250, "OFM" , TestCategory.VISUAL_ACUITY, R.drawable.va_geometrique,null),
    VA_Arabe(   250, "AU1" , TestCategory.VISUAL_ACUITY, R.drawable.va_arabe,null),
    VA_Hebreu(  250, "AU2" , TestCategory.VISUAL_ACUITY, R.drawable.va_hebreu,null),
    /**
     * Sits in VISUAL_ACUITY next to the VA_ charts, with 298 points and no large image.
     */
    ST_BINOPOLA(298,"ACP",TestCategory.VISUAL_ACUITY,R.drawable.st_binopola,null),
    /**
     * Every SPECIAL_FUNCTION constant carries 0 points and a null large-image name.
     */
    SF_UP(      0,"UP",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_up,null),
    SF_DOWN(      0,"DOWN",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_down,null),
    SF_LEFT(    0,"LEFT",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_left,null),
    SF_RIGHT(    0,"RIGHT",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_right,null),
    SF_YES(    0,"OUI",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_yes,null),
    SF_NO(    0,"NON",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_no,null),
    SF_CHG(    0,"CHG",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_mode_chg,null),
    SF_BLACK_WHITE(       0, "INV",  TestCategory.SPECIAL_FUNCTION, R.drawable.sf_inversion,null),
    SF_RED_GREEN(       0, "RV",  TestCategory.SPECIAL_FUNCTION, R.drawable.sf_rv,null),
    SF_VEILLE(       0, "VEI",  TestCategory.SPECIAL_FUNCTION, R.drawable.sf_shutdown,null),
    /**
     * These two are categorised as VISUAL_ACUITY, not SPECIAL_FUNCTION, and reuse the SF_UP and
     * SF_DOWN icons.
     */
    SF_UPFAST(      0,"UPFAST",TestCategory.VISUAL_ACUITY,R.drawable.sf_up,null),
    SF_DOWNFAST(      0,"DOWNFAST",TestCategory.VISUAL_ACUITY,R.drawable.sf_down,null),
    SF_MODE_ISOL(0,"MSN",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_mode_single,null),
    SF_MODE_LINE(0,"MLN",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_mode_line,null),
    SF_MODE_3LINES(0,"M3L",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_mode_3lines,null),
    SF_MODE_3LINESP(0,"M3P",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_mode_3linesp,null),
    SF_MODE_1COL(0,"MCP",TestCategory.SPECIAL_FUNCTION,R.drawable.sf_mode_1_col,null),
    /**
     * Most special tests from here on name a large image; those passing null, such as ST_REGAN or
     * ST_ETDRS, leave largeImageName null, so callers must check it.
     */
    ST_AMSLER( 291, "AMSLR",TestCategory.SPECIAL_TEST_NC, R.drawable.st_amsler,"amsler_large"),
    ST_ANISEICONIE( 258, "ANC", TestCategory.SPECIAL_TEST_IC, R.drawable.st_aniseiconie,"aniseiconie_large"),
    ST_BRGP2(273,"BDP1",TestCategory.SPECIAL_TEST_NC,R.drawable.st_bal_duo_pol_rg_2,"balbiopol_large"),
    ST_BRGP1(1108,"BDP2",TestCategory.SPECIAL_TEST_NC,R.drawable.st_balance_bio_rv,"balbiopol2_large"),
    ST_BPOL(266,"BPOL",TestCategory.SPECIAL_TEST_NC,R.drawable.st_balance_bio_pola,"balpol_large"),
    ST_BRV(274,"BRV",TestCategory.SPECIAL_TEST_NC,R.drawable.st_balance_rv,"balrv_large"),
    /**
     * Shares 260 points with ST_DIDACT, which has a different code and category.
     */
    ST_CLOWN( 260, "IMG", TestCategory.SPECIAL_TEST_NC, R.drawable.st_clown,"clown_large"),
    ST_REGAN( 289, "REG", TestCategory.SPECIAL_TEST_ITYN,R.drawable.st_regan,null),
    ST_ETDRS(261,"EDRSG",TestCategory.SPECIAL_TEST_ETDRS,R.drawable.st_etdrs,null),
    ST_DIDACT(260,"PIC",TestCategory.SPECIAL_TEST_PIC,R.drawable.st_eye,null),
    /**
     * ST_PHORIE_BARRE repeats this entry's 264 points, code PHB and large image, and differs only
     * in its icon.
     */
    ST_FUSION( 264, "PHB", TestCategory.SPECIAL_TEST_NC, R.drawable.st_fusion, "fusion_large"),
    ST_JACKSON(253, "JAC", TestCategory.SPECIAL_TEST_NC, R.drawable.st_jackson,"jackson_large"),
    ST_MIRE_PT( 254, "MPT", TestCategory.SPECIAL_TEST_NC, R.drawable.st_mire_pt,"point_large"),
    /**
     * MKH01 to MKH08 take points 2200 to 2207 in order, then MKH09 takes 2212, MKH9B 2208 and
     * MKH12 2211.
     */
    ST_MKH01( 2200, "MKH01", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh01, "mkh01_large"),
    ST_MKH02( 2201, "MKH02", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh02, "mkh02_large"),
    ST_MKH03( 2202, "MKH03", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh03, "mkh03_large"),
    ST_MKH04( 2203, "MKH04", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh04, "mkh04_large"),
    ST_MKH05( 2204, "MKH05", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh05, "mkh05_large"),
    ST_MKH06( 2205, "MKH06", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh06, "mkh06_large"),
    ST_MKH07( 2206, "MKH07", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh07, "mkh07_large"),
    ST_MKH08( 2207, "MKH08", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh08, "mkh08_large"),
    ST_MKH09(2212, "MKH09", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh09,"mkh09b_large"),
    ST_MKH09B(2208, "MKH9B", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh09b,"mkh09_large"),
    ST_MKH12(2211, "MKH12", TestCategory.SPECIAL_TEST_IC, R.drawable.st_mkh12,"mkh12_large"),
    /**
     * Zero points like the special functions, though it sits in its own category.
     */
    ST_ISHIARHA(0, "ISH", TestCategory.SPECIAL_TEST_ISH,R.drawable.st_ishihara,null),
    /**
     * Its large-image name ends in _left rather than _large.
     */
    ST_DAZZLE_HALO( 295, "DZLHAL", TestCategory.SPECIAL_TEST_HALO, R.drawable.st_dazzle_halo,"dazzle_halo_left"),
    ST_DAZZLE_RECUP( 296, "DZLREC", TestCategory.SPECIAL_TEST_ETDRS, R.drawable.st_dazzle_recup,null),
    ST_DAZZLE_DRIVER( 297, "DZLDRV", TestCategory.SPECIAL_TEST_ITYN, R.drawable.st_dazzle_driver,"dazzle_driver_large"),
    ST_PASKAL( 294, "PSKL3D", TestCategory.SPECIAL_TEST_3D,R.drawable.st_paskal,null),
    ST_PARENT( 252, "CPR", TestCategory.SPECIAL_TEST_NC, R.drawable.st_parent,"parent_large"),
    ST_MALLET( 265, "OXO", TestCategory.SPECIAL_TEST_NC, R.drawable.st_oxo,"oxo_large"),
    ST_POINT(259,"PTX",TestCategory.SPECIAL_TEST_NC,R.drawable.st_point_fix,"ptfix_large"),
    ST_LAPIN(293,"MOV",TestCategory.SPECIAL_TEST_NC,R.drawable.st_chien,"lapin_large"),
    ST_PELLI_ROBSON( 288, "PEL", TestCategory.SPECIAL_TEST_ITYN,R.drawable.st_pelli_robson,null),
    ST_SCHOBER(255,"SCH",TestCategory.SPECIAL_TEST_IC,R.drawable.st_schober,"schober_large"),
    ST_WORTH(251,"WOR",TestCategory.SPECIAL_TEST_WOR,R.drawable.st_worth,"worth_large"),
    ST_STEREO(256,"STR",TestCategory.SPECIAL_TEST_IC,R.drawable.st_stereo,"stereo_large"),
    ST_CLOCK6(1100,"AST01",TestCategory.SPECIAL_TEST_NC,R.drawable.st_ast01,"ast01_large"),
    ST_CLOCK12(1101,"AST02",TestCategory.SPECIAL_TEST_NC,R.drawable.st_ast02,"ast02_large"),
    ST_PHORIE_BARRE(264,"PHB",TestCategory.SPECIAL_TEST_NC,R.drawable.st_phorie_barre,"fusion_large"),
    ST_PHORIE_CROIX(284,"PHC",TestCategory.SPECIAL_TEST_IC,R.drawable.st_phorie_croix,"phorie_croix_large"),
    /**
     * Both lines share 290 points and differ by code, icon and large image.
     */
    ST_VONGRAEF_V(290,"VRTLN",TestCategory.SPECIAL_TEST_NC,R.drawable.st_colrig2,"vrtln_large"),
    ST_VONGRAEF_H(290,"HRZLN",TestCategory.SPECIAL_TEST_NC,R.drawable.st_ligrig2,"hrzln_large");

    /**
     * Not set by the constructor, so it stays null unless other code assigns it.
     */
    public String label;

    /**
     * Public and not final, so a write here changes the value seen everywhere this constant is
     * used.
     */
    public int points;

    public String code;
    public TestCategory category;
    public int iconRes;
    /**
     * Null for every SPECIAL_FUNCTION and VISUAL_ACUITY entry and for several special tests.
     */
    public String largeImageName;

    /**
     * Enum constructors are implicitly private, so only the constant list above calls this.
     */
    TestItem(int points, String code, TestCategory category, int iconRes,String largeImage) {
        this.points = points;
        this.code = code;
        this.category = category;
        this.iconRes = iconRes;
        largeImageName = largeImage;
    }
}
