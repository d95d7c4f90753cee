/*
 * Detail model of one backlog entry. It holds identifiers, lock, update, handle and create records
 * with names and timestamps, status, level, source and type codes, content, an image URL and a
 * list of operation records. Implementing MultiItemEntity lets the same object appear as a list
 * row, with itemType picking the layout. Several ids are boxed Integer, so an absent value stays
 * null.
 */
package com.belviza.jikexiu.jkx2018.ui.model.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TdDetailEntity implements MultiItemEntity {


    /**
     * id : 3
     * orderId : 1002
     * content : 这里要写很多字
     * lockId : 1
     * lockName :
     * lockTime : 1528189723000
     * updateId : 0
     * updateName : null
     * status : 1
     * level : 9
     * remindTime : 0
     * handleId : 0
     * handleName : null
     * handleTime : 1528189724000
     * source : 6
     * type : 2
     * createId :
     * createTime : 1528189723000
     * backlogNo : 123456789
     * businessType : 4
     * imgUrl : null
     * handleRoleId : 1003
     * handleRoleName : 普通员工
     * recordList : [{"id":1,"operatorName":"","opType":1,"createTime":1528189723000,"number":1},{"id":2,"opType":17,"createTime":1528189723000,"number":1}]
     */

    public int id;
    public String createName;

    public String orderId;
    public String engineerId;
    public String engineerName;
    public String engineerMobile;
    public int lockId;
    public String lockName;
    public long lockTime;
    public int updateId;
    public String updateName;
    public int status;
    public int level;
    public long remindTime;
    /**
     * Boxed Integer, so an absent value stays null rather than becoming 0; lockId and updateId are
     * plain ints.
     */
    public Integer handleId;
    public String handleName;
    public long handleTime;
    public int source;
    public int type;
    public Integer createId;
    public long createTime;
    public String backlogNo;
    public int businessType;
    public int handleRoleId;
    public String handleRoleName;
    /**
     * Each RecordListBean records one operation, with an operator, a type, a time and a number.
     */
    public List<RecordListBean> recordList;

    public int itemType;
    public String content;
    public String typeContent;
    public String imgUrl;


    @Override
    public int getItemType() {
        return itemType;
    }


    public static class RecordListBean {
        /**
         * id : 1
         * operatorName :
         * opType : 1
         * createTime : 1528189723000
         * number : 1
         * operatorId:
         */

        public int backlogId;
        public int id;
        public Integer operatorId;
        public String remark;
        public String operatorName;
        public int operatorType;
        /**
         * A String, unlike operatorType, which is an int; the sample shows numbers for opType.
         */
        public String opType;
        public long createTime;
        public int number;
    }
}
