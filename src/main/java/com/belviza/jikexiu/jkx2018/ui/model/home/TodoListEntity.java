package com.belviza.jikexiu.jkx2018.ui.model.home;

/**
 * createId and handleId are ints here but Integers in TdDetailEntity. Absent values become 0, not
 * null.
 */
public class TodoListEntity {

    /**
     * backlogNo : 1
     * businessType : 1
     * content : 2
     * createId : 3
     * createName : 4
     * createTime : 5
     * handleId : 6
     * handleName : 7
     * handleTime : 8
     * id : 9
     * imgUrl : 10
     * level : 11
     * lockId : 12
     * lockName : 13
     * lockTime : 14
     * orderId : 15
     * remindTime : 16
     * source : 17
     * status : 18
     * type : 19
     * updateName : 20
     */

    public String backlogNo;
    public int businessType;
    public String content;
    public int createId;
    public String createName;
    /**
     * The time fields are longs because 13-digit millisecond values exceed int range.
     */
    public long createTime;
    public int handleId;
    public String handleName;
    public long handleTime;
    public int id;
    public String imgUrl;
    public int level;
    public int lockId;
    public String lockName;
    public long lockTime;
    public String orderId;
    public long remindTime;
    public int source;
    public int status;
    public int type;
    public String updateName;
    public int updateId;
    public int handleRoleId;
    public String handleRoleName;

}
