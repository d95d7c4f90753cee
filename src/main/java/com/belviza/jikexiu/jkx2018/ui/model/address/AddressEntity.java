package com.belviza.jikexiu.jkx2018.ui.model.address;

public class AddressEntity {

    /**
     * id : 1
     * name : 中国
     * letter : ZG
     * code : 86
     * regionCode : 400,800
     * parentId : 0
     * typeId : 1
     */

    public int id;
    public String name;
    public String letter;
    public String code;
    /**
     * regionCode can hold a comma-separated list such as "400,800".
     */
    public String regionCode;
    public int parentId;
    public int typeId;

    /**
     * isCheck is not in the sample payload and defaults to false.
     */
    public boolean isCheck;
}
