package com.belviza.jikexiu.jkx2018.ui.model.home;

import java.util.List;

public class TodoListWEntity {

    /**
     * data : [{"backlogNo":"1","businessType":1,"content":"2","createId":"3","createName":"4","createTime":"5","handleId":"6","handleName":"7","handleTime":"8","id":"9","imgUrl":"10","level":11,"lockId":12,"lockName":"13","lockTime":"14","orderId":"15","remindTime":"16","source":17,"status":18,"type":19,"updateName":"20"}]
     * total : 1
     */

    public List<TodoListEntity> data;
    /**
     * total is read as given and is not derived from the size of data.
     */
    public int total;
}
