package com.braralin.arbaeen.database.model;

import com.braralin.arbaeen.ActivityCheckList;
import com.braralin.arbaeen.ActivityGroupList;
import com.braralin.arbaeen.ActivityMaps;
import com.braralin.arbaeen.ActivityPager;
import com.braralin.arbaeen.ActivityPlayerList;
import com.braralin.arbaeen.ActivitySimpleList;
import com.braralin.arbaeen.ActivitySimpleText;
import com.braralin.arbaeen.database.DAL;

public class ContentModel {

    // Empty Type
    public static final int CHILD_VIEW_EMPTY = 0;

    //Simple text
    public static final int CHILD_VIEW_TEXT = 1;

    //List of Simple notes
    public static final int CHILD_VIEW_LIST_SIMPLE = 2;

    //List of player notes
    public static final int CHILD_VIEW_LIST_PLAYER = 3;

    //Pager of Simple notes
    public static final int CHILD_VIEW_PAGER = 4;

    //Expandable List
    public static final int CHILD_VIEW_LIST_GROUP = 5;

    //Checklist
    public static final int CHILD_VIEW_LIST_CHECK = 6;

    //Map
    public static final int CHILD_VIEW_MAP = 7;

    /**
     * Entry id  from database
     */
    public int id;

    /**
     * Title of the entry
     */
    public String name;

    /**
     * Text Content
     */
    public String text;

    /**
     * Content resource
     */
    public String resource;

    /**
     * Parent id, zero if there is no parent
     */
    public int id_Parent;

    /**
     * Type of view used to show the children (one of CHILD_VIEW_*)
     */
    public int childview;

    /**
     * List order
     */
    public int order;

    /**
     * Favorite section
     */
    public boolean isfavorite;

    /**
     * Sort children in descending order
     */
    public boolean isDescSort = false;


    // To prevent excessive use of database calls
    private ContentModel[] cacheChilds = null;
    /**
     * A separate flag rather than a null check marks the cache as filled, so a null result is also
     * kept and not queried again.
     */
    private boolean isCached = false;

    public ContentModel() {

    }

    /**
     * The first call queries DAL with the current id and isDescSort, and every later call returns
     * that same array. Changing id or isDescSort afterwards has no effect until clearCached is
     * called.
     */
    public ContentModel[] getChilds() {
        if (!isCached) {
            cacheChilds = DAL.getChilds(id, isDescSort);
            isCached = true;
        }
        return cacheChilds;
    }

    /**
     * Forces the next getChilds call to query DAL again.
     */
    public void clearCached() {
        isCached = false;
        cacheChilds = null;
    }

    public Class<?> getActivityClass() {
        Class<?> act = null;
        switch (childview) {
            case CHILD_VIEW_TEXT:
                act = ActivitySimpleText.class;
                break;
            case CHILD_VIEW_LIST_SIMPLE:
                act = ActivitySimpleList.class;
                break;
            case CHILD_VIEW_LIST_PLAYER:
                act = ActivityPlayerList.class;
                break;
            case CHILD_VIEW_PAGER:
                act = ActivityPager.class;
                break;
            case CHILD_VIEW_LIST_GROUP:
                act = ActivityGroupList.class;
                break;
            case CHILD_VIEW_LIST_CHECK:
                act = ActivityCheckList.class;
                break;
            case CHILD_VIEW_MAP:
                act = ActivityMaps.class;
                break;
            // CHILD_VIEW_EMPTY and any unknown value open ActivitySimpleText, so this never
            // returns null.
            default:
                act = ActivitySimpleText.class;
                break;
        }

        return act;
    }

    @Override
    public String toString() {
        // Returns null when name is unset.
        return name;
    }
}
