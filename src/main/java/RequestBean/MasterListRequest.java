package RequestBean;

/**
 * Body for getMasterList. Here classfyId is a String, while getMasterListByType takes it as an int.
 */
public class MasterListRequest {

    public int current;
    public int size;
    public int type;
    public String classfyId;
}
