package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他 图片上传
 */
public class PictureUpLoad {
    /**
     * code : 200
     * msg : 成功
     */

    public String code;
    public String msg;

    /**
     * data is null when the response omits it.
     */
    public ArrayList<DataBean> data;

    /**
     * One photo rule: its title, the minimum count in min, and three image lists kept apart by
     * purpose.
     */
    public static class DataBean {
        /**
         * id : 78
         * title : 产品图
         * status : 0
         * min : 1
         * ruleDesc : 产品的正面图、背面图、侧面图、完整促销包装、拆封包装、低电量开不了机
         * createTime : null
         * operator : null
         * operatorName : null
         * templateId : 2
         * exampleattrs : 照片要求清晰完整,手机开机完整出现正面、背面图,背面有坏渣。
         * imgInfoModels : []
         * imgInfoModels1 : []
         * imgInfoModels2 : []
         */

        public int id;
        //标题 例如粗体的电池
        public String title;
        public int status;
        public int min;//至少要拍几张
        public String ruleDesc;// 描述：例如  电池爆炸破损、有鼓包、漏液
        /**
         * createTime, operator and operatorName are Object because the sample sends null.
         */
        public Object createTime;
        public Object operator;
        public Object operatorName;
        public int templateId;
        public String exampleattrs;//描述要求：例如  照片要求清晰完整！
        //删除
        public ArrayList<PictureImgsInfo.DataBean> imgInfoModels;
        //补拍照
        public ArrayList<PictureImgsInfo.DataBean> imgInfoModels1;
        //拆机
        public ArrayList<PictureImgsInfo.DataBean> imgInfoModels2;
        //例图
        public List<String> exampleImgs;

        public boolean isOpenMore = false;//是否需要判断展开拍照要求
    }
}
