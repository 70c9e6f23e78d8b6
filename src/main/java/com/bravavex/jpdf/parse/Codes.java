/*
 * Provides identity markers and integer constants for the parser. The constructor is private, so
 * the only instances are the public static final fields created here during class initialization.
 * Two references therefore name the same kind only when they hold the same field's object, and ==
 * is enough to compare them. The int constants are compile-time constants that javac copies into
 * every class that reads them, so changing a value means recompiling those classes. One public
 * mutable boolean, flag, is shared through the class, and PageCache.addPage reads it to decide
 * whether to cache.
 */
package com.bravavex.jpdf.parse;

/**
 * Unique marker objects and integer code constants.
 */
public final class Codes
{

    /**
     * A unique object.
     */
    public static final Codes KIND_1 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_2 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_3 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_4 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_5 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_6 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_7 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_8 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_9 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_10 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_11 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_12 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_13 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_14 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_15 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_16 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_17 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_18 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_19 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_20 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_21 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_22 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_23 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_24 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_25 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_26 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_27 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_28 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_29 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_30 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_31 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_32 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_33 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_34 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_35 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_36 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_37 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_38 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_39 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_40 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_41 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_42 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_43 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_44 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_45 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_46 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_47 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_48 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_49 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_50 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_51 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_52 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_53 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_54 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_55 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_56 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_57 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_58 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_59 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_60 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_61 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_62 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_63 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_64 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_65 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_66 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_67 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_68 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_69 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_70 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_71 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_72 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_73 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_74 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_75 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_76 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_77 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_78 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_79 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_80 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_81 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_82 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_83 = new Codes();

    /**
     * A unique object.
     */
    public static final Codes KIND_84 = new Codes();

    /**
     * CODE_256 through CODE_131072 form a run of powers of two, from 2^8 to 2^17, each doubling
     * the one before, so each value has exactly one bit set.
     */
    public static final int CODE_256 = 256;

    public static final int CODE_512 = 512;

    public static final int CODE_1024 = 1024;

    public static final int CODE_2048 = 2048;

    public static final int CODE_4096 = 4096;

    public static final int CODE_8192 = 8192;

    public static final int CODE_16384 = 16384;

    /**
     * 32768 is one more than Short.MAX_VALUE, so this value and every larger constant here cannot
     * be stored in a short without changing its value.
     */
    public static final int CODE_32768 = 32768;

    /**
     * 65536 is one past the largest char value, 65535, so this value and those above it also do
     * not fit in a char.
     */
    public static final int CODE_65536 = 65536;

    public static final int CODE_131072 = 131072;

    /**
     * CODE_17152 breaks the doubling run: it equals 16384 + 512 + 256. Most of the constants after
     * it add 256 to a single higher power, such as 1280 = 1024 + 256 and 131328 = 131072 + 256,
     * while 34048 is 32768 + 1024 + 256.
     */
    public static final int CODE_17152 = 17152;

    public static final int CODE_1280 = 1280;

    public static final int CODE_2304 = 2304;

    public static final int CODE_4352 = 4352;

    public static final int CODE_8448 = 8448;

    public static final int CODE_16640 = 16640;

    public static final int CODE_34048 = 34048;

    public static final int CODE_65792 = 65792;

    public static final int CODE_131328 = 131328;

    /**
     * From here on, the values come in runs that count up by one from a base declared above.
     * CODE_257 to CODE_285 is 256 plus 1 through 29, and the run has no CODE_276.
     */
    public static final int CODE_257 = 257;

    public static final int CODE_258 = 258;

    public static final int CODE_259 = 259;

    public static final int CODE_260 = 260;

    public static final int CODE_261 = 261;

    public static final int CODE_262 = 262;

    public static final int CODE_263 = 263;

    public static final int CODE_264 = 264;

    public static final int CODE_265 = 265;

    public static final int CODE_266 = 266;

    public static final int CODE_267 = 267;

    public static final int CODE_268 = 268;

    public static final int CODE_269 = 269;

    public static final int CODE_270 = 270;

    public static final int CODE_271 = 271;

    public static final int CODE_272 = 272;

    public static final int CODE_273 = 273;

    public static final int CODE_274 = 274;

    public static final int CODE_275 = 275;

    public static final int CODE_277 = 277;

    public static final int CODE_278 = 278;

    public static final int CODE_279 = 279;

    public static final int CODE_280 = 280;

    public static final int CODE_281 = 281;

    public static final int CODE_282 = 282;

    public static final int CODE_283 = 283;

    public static final int CODE_284 = 284;

    public static final int CODE_285 = 285;

    /**
     * This run is 131328 plus 1 through 11.
     */
    public static final int CODE_131329 = 131329;

    public static final int CODE_131330 = 131330;

    public static final int CODE_131331 = 131331;

    public static final int CODE_131332 = 131332;

    public static final int CODE_131333 = 131333;

    public static final int CODE_131334 = 131334;

    public static final int CODE_131335 = 131335;

    public static final int CODE_131336 = 131336;

    public static final int CODE_131337 = 131337;

    public static final int CODE_131338 = 131338;

    public static final int CODE_131339 = 131339;

    /**
     * This run is 16640 plus 1 through 22, ending at 16662, which is still below the next base,
     * 17152.
     */
    public static final int CODE_16641 = 16641;

    public static final int CODE_16642 = 16642;

    public static final int CODE_16643 = 16643;

    public static final int CODE_16644 = 16644;

    public static final int CODE_16645 = 16645;

    public static final int CODE_16646 = 16646;

    public static final int CODE_16647 = 16647;

    public static final int CODE_16648 = 16648;

    public static final int CODE_16649 = 16649;

    public static final int CODE_16650 = 16650;

    public static final int CODE_16651 = 16651;

    public static final int CODE_16652 = 16652;

    public static final int CODE_16653 = 16653;

    public static final int CODE_16654 = 16654;

    public static final int CODE_16655 = 16655;

    public static final int CODE_16656 = 16656;

    public static final int CODE_16657 = 16657;

    public static final int CODE_16658 = 16658;

    public static final int CODE_16659 = 16659;

    public static final int CODE_16660 = 16660;

    public static final int CODE_16661 = 16661;

    public static final int CODE_16662 = 16662;

    /**
     * This run is 17152 plus 1 through 7.
     */
    public static final int CODE_17153 = 17153;

    public static final int CODE_17154 = 17154;

    public static final int CODE_17155 = 17155;

    public static final int CODE_17156 = 17156;

    public static final int CODE_17157 = 17157;

    public static final int CODE_17158 = 17158;

    public static final int CODE_17159 = 17159;

    /**
     * This run is 2304 plus 1 through 16.
     */
    public static final int CODE_2305 = 2305;

    public static final int CODE_2306 = 2306;

    public static final int CODE_2307 = 2307;

    public static final int CODE_2308 = 2308;

    public static final int CODE_2309 = 2309;

    public static final int CODE_2310 = 2310;

    public static final int CODE_2311 = 2311;

    public static final int CODE_2312 = 2312;

    public static final int CODE_2313 = 2313;

    public static final int CODE_2314 = 2314;

    public static final int CODE_2315 = 2315;

    public static final int CODE_2316 = 2316;

    public static final int CODE_2317 = 2317;

    public static final int CODE_2318 = 2318;

    public static final int CODE_2319 = 2319;

    public static final int CODE_2320 = 2320;

    /**
     * This run is 4352 plus 1 through 3.
     */
    public static final int CODE_4353 = 4353;

    public static final int CODE_4354 = 4354;

    public static final int CODE_4355 = 4355;

    /**
     * This run is 8448 plus 1 through 7.
     */
    public static final int CODE_8449 = 8449;

    public static final int CODE_8450 = 8450;

    public static final int CODE_8451 = 8451;

    public static final int CODE_8452 = 8452;

    public static final int CODE_8453 = 8453;

    public static final int CODE_8454 = 8454;

    public static final int CODE_8455 = 8455;

    /**
     * This run is 1280 plus 1 through 5.
     */
    public static final int CODE_1281 = 1281;

    public static final int CODE_1282 = 1282;

    public static final int CODE_1283 = 1283;

    public static final int CODE_1284 = 1284;

    public static final int CODE_1285 = 1285;

    /**
     * This run is 34048 plus 1 through 3.
     */
    public static final int CODE_34049 = 34049;

    public static final int CODE_34050 = 34050;

    public static final int CODE_34051 = 34051;

    /**
     * This run is 65792 plus 1 through 4.
     */
    public static final int CODE_65793 = 65793;

    public static final int CODE_65794 = 65794;

    public static final int CODE_65795 = 65795;

    public static final int CODE_65796 = 65796;

    /**
     * CODE_0 to CODE_7 are the consecutive values 0 to 7, all below 256, so they overlap no other
     * constant here. Checked run by run, every int constant in the class has a distinct value.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;
    // named kinds read by the parser and the typed lookups; only their identity is compared
    public static final Codes ACTION = new Codes();

    /**
     * Codes does not override equals or hashCode, so these markers also compare by identity when
     * used as map keys or in equals calls.
     */
    public static final Codes ANNOTATION = new Codes();

    /**
     * This is a separate instance from ANNOTATION, so a check for one kind never matches the
     * other.
     */
    public static final Codes ANNOTATION_LIST = new Codes();

    public static final Codes ANNOT_CODE = new Codes();

    public static final Codes ARRAY = new Codes();

    /**
     * This is a distinct object from ARRAY, so == never treats the two as the same kind despite
     * their shared stem.
     */
    public static final Codes ARRAY_ALT = new Codes();

    public static final Codes CHANGE_LISTENER = new Codes();

    public static final Codes CHECKBOX = new Codes();

    /**
     * This is distinct from CHECKBOX, and RADIO is distinct from both, so a test for one of these
     * kinds matches none of the others.
     */
    public static final Codes CHECKBOX_ALT = new Codes();

    public static final Codes DEFAULT = new Codes();

    public static final Codes DESTINATION = new Codes();

    public static final Codes DICT = new Codes();

    /**
     * DICT, DICTIONARY, DICT_TYPE and DICT_VALUE are four separate instances, so code must compare
     * against the exact one it expects.
     */
    public static final Codes DICTIONARY = new Codes();

    public static final Codes DICT_TYPE = new Codes();

    public static final Codes DICT_VALUE = new Codes();

    public static final Codes DOCUMENT = new Codes();

    public static final Codes FIELD = new Codes();

    public static final Codes FONT_FILE = new Codes();

    public static final Codes FONT_PROGRAM = new Codes();

    public static final Codes FONT_SUBSET = new Codes();

    public static final Codes FORM_FIELD = new Codes();

    public static final Codes FUNCTION = new Codes();

    public static final Codes GO_TO = new Codes();

    public static final Codes GO_TO_REMOTE = new Codes();

    public static final Codes LAUNCH = new Codes();

    public static final Codes NAMED_ACTION = new Codes();

    public static final Codes OBJECT = new Codes();

    public static final Codes OBJECT_BUILDER = new Codes();

    public static final Codes OBJECT_MODE = new Codes();

    public static final Codes OUTLINE = new Codes();

    public static final Codes PAGE = new Codes();

    /**
     * This is distinct from PAGE and from the other PAGE_ markers.
     */
    public static final Codes PAGE2 = new Codes();

    public static final Codes PAGE_CODE = new Codes();

    public static final Codes PAGE_DICT = new Codes();

    public static final Codes PAGE_ENTRY = new Codes();

    public static final Codes PAGE_TREE = new Codes();

    /**
     * This is distinct from PAGE_TREE and PAGE_TREE_NODE, so each of these tree-related kinds is
     * matched separately.
     */
    public static final Codes PAGE_TREE_CODE = new Codes();

    public static final Codes PAGE_TREE_NODE = new Codes();

    public static final Codes PATTERN = new Codes();

    public static final Codes RADIO = new Codes();

    public static final Codes RESOURCES = new Codes();

    /**
     * This is a separate instance from RESOURCES.
     */
    public static final Codes RESOURCES_DICT = new Codes();

    public static final Codes ROOT_CODE = new Codes();

    public static final Codes STREAM = new Codes();

    public static final Codes THUMB_CODE = new Codes();

    public static final Codes TOP_LEVEL = new Codes();

    public static final Codes TRAILER = new Codes();

    public static final Codes TREE_KIND = new Codes();

    /**
     * TYPE_ALPHA, TYPE_BETA and TYPE_GAMMA are three separate instances that share only a name
     * pattern.
     */
    public static final Codes TYPE_ALPHA = new Codes();

    public static final Codes TYPE_BETA = new Codes();

    public static final Codes TYPE_GAMMA = new Codes();

    public static final Codes XOBJECT = new Codes();

    public static final Codes XREF = new Codes();

    /**
     * This starts false, so PageCache.addPage validates and caches pages by default. While it is
     * true, addPage returns without validating, logging or storing anything, and pages already in
     * the cache stay there.
     */
    public static boolean flag = false;
    /**
     * Private constructor.
     */
    private Codes()
    {
    }
}
