/*
 * Holds a response code, message and list of branch beans; the stored list is the caller's own
 * object, not a copy.
 */
package citic.securities.bean;

import java.util.ArrayList;

/**
 * 分公司列表
 */
public class BranchListBean {
    private String code;
    private String msg;
    private ArrayList<BranchBean> branchlist = new ArrayList<BranchBean>();

    /**
     * The field's initial empty list is replaced here, so passing null leaves the list null and
     * getBrunchcitylist then returns null.
     */
    public BranchListBean(final String code, final String msg,
                          final ArrayList<BranchBean> brunchcitylist) {
        super();
        this.code = code;
        this.msg = msg;
        branchlist = brunchcitylist;
    }

    public ArrayList<BranchBean> getBrunchcitylist() {
        return branchlist;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBrunchcitylist(final ArrayList<BranchBean> brunchcitylist) {
        branchlist = brunchcitylist;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

}
