package oracle.apps.fnd.mobile.common.resppicker;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.mobile.common.beans.ResponsibilityBean;

/**
 * Picker state is kept in static fields, so every instance shares the same list and indexes. An
 * oldIndex of -1 means no previous selection.
 */
public class RespPicker {

    public RespPicker( ) {
    }

    //store the list of the responsibilities for the user
    private static List<ResponsibilityBean> respList ;

    //set the availabe list
    public static void setRespList(List<ResponsibilityBean> respList) {
        RespPicker.respList  = respList;
    }

    /**
     * returns the list of available responsibilities
     * @return List<ResponsibilityBean>
     */
    public static List<ResponsibilityBean> getRespList() {
        // Never returns null. When no list has been set, the new empty list is not stored, so
        // anything added to it is lost.
        if(respList!=null)
            return respList;
        else
            return new ArrayList<ResponsibilityBean>();
    }

    //index of selected responsibility in the respList
    public static int selectedIndex =0;
    //index of previously selected responsibility
    public static int oldIndex=-1;

    /**
     * function to get the index of selected responsibility
     * @return int
     */
    public static int getIndex(){
        return selectedIndex;
    }

    /**
     * reset the index to 0 if required
     */
    public static void resetIndex(){
        // Selects the first entry again.
        selectedIndex=0;
    }
}
