/*
 * Mirrors a photo-rules response: an int code, text msg and stime, an int status, and data.rules,
 * where each rule gives a title, an id, a min count, a multi-line description and a list of
 * example image strings.
 */
package com.belviza.jikexiu.jkx2018.ui.model.safe;

import java.util.List;

public class SafePicSoEntity {


    /**
     * code : 200000000
     * data : {"rules":[{"exampleImages":["...","..."],"id":38,"min":2,"ruleDesc":"1.用于风险评估及维修方案制定\r\n               2.可用呼吸灯良好的手机以实际用机情况接通充电器灭屏状态进行拍摄，或可用呼吸灯或绿灯良好的手机接通充电器开屏状态进行拍摄，拍摄时需要对着检测故障风险横向或纵向拍摄\r\n               3.拍摄需保留含示例中红线范围在内的全部设备摄像头信息（镜头可贴膜），拍摄时只需要保证金属圈不模糊缺角，镜头部分无需聚焦清晰（被贴膜），切勿使用散光拍摄\r\n               4.如有尾部电池盖，拍摄时需打开电池盖露出电池部分","status":1,"templateId":1,"thirtyName":"-","title":"快充/来电显示"},{"exampleImages":["..."],"id":39,"min":1,"ruleDesc":"1.用于风险评估及维修方案制定\r\n2.可用手机与卡座金属圈齐平状态进行拍摄，无需系卡座红绳，不可用手机取出卡座进行拍摄\r\n3.拍摄需展示含示例中红线范围在内的完整卡座\r\n4.拍摄无需考虑清晰度，切勿使用散光拍摄","status":1,"templateId":1,"thirtyName":"-","title":"主卡/副卡（没有可不填）"},{"exampleImages":["..."],"id":40,"min":1,"ruleDesc":"1.用于风险评估及维修方案制定\r\n2.可用关机状态的手机，在横置且示例中红线范围内拍摄\r\n3.拍摄需保留含示例中红线范围在内的屏幕四角，清晰可见，无频闪、无暗圈\r\n4.切勿使用散光拍摄","status":1,"templateId":1,"thirtyName":"-","title":"开屏状态下屏幕亮度"},{"exampleImages":["data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAG cAAACbCAYAAABhw4nAAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUA"],"id":44,"min":1,"ruleDesc":"1.用于风险评估\r\n2.请参照示例展示实时检测页面\r\n3.需包含示例中红色框内的全部信息\r\n4.拍摄时无需考虑清晰度，不用对着屏幕拍摄。切勿使用散光进行拍摄","status":1,"templateId":1,"thirtyName":"-","title":"手机屏幕进入ITC测试页面"},{"exampleImages":["data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAG cAAACbCAYAAABhw4nAAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUA"],"id":48,"min":1,"ruleDesc":"1.用于风险评估\r\n2.进入ITC测试页面后，请参照示例中的开关机次数和重启次数顺序上传，且能清晰看到在下方能看到样机状态完整的数据，上下两行不可分开拍摄\r\n3.拍摄不可模糊缺失，切勿使用散光拍摄","status":1,"templateId":1,"thirtyName":"-","title":"开关机/重启次数"},{"exampleImages":["data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAG cAAACbCAYAAABhw4nAAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUA"],"id":46,"min":1,"ruleDesc":"1.拍摄时需参照示例对着屏幕，且离屏幕 10CM 以上\r\n2.拍摄清晰可见屏幕中白白点所覆盖的全屏部分，允许可见示例中触摸屏和高低温测试。\r\n3.切勿使用散光拍摄","status":1,"templateId":1,"thirtyName":"-","title":"触摸屏/高低温（横屏拍摄）"},{"exampleImages":["data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAG cAAACbCAYAAABhw4nAAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUA"],"id":31,"min":1,"ruleDesc":"1.用于风险评估\r\n2.请拍摄复制前的屏幕\r\n3.展示完全包含示例中红色框框内信息\r\n4.拍摄时无需考虑清晰度，不用对着屏幕拍摄。切勿使用散光进行拍摄","status":1,"templateId":1,"thirtyName":"-","title":"复制Sn码 删除用过Sn码 停用模组"}]}
     * msg : 成功
     * stime : 1626319279544
     * status : 0
     */

    public int code;
    public DataBean data;
    public String msg;
    /**
     * Text form of a 13-digit value such as 1626319279544, outside the int range.
     */
    public String stime;
    public int status;

    public static class DataBean {
        public List<RulesBean> rules;

        /**
         * Carries fewer fields than SafeFileSoEntity.RulesBean, with no createTime, operator,
         * operatorName or exampleattrs, so those keys are skipped if sent.
         */
        public static class RulesBean {
            /**
             * exampleImages : ["...","..."]
             * id : 38
             * min : 2
             * ruleDesc : 1.用于风险评估及维修方案制定
             2.可用呼吸灯良好的手机以实际用机情况接通充电器灭屏状态进行拍摄，或可用呼吸灯或绿灯良好的手机接通充电器开屏状态进行拍摄，拍摄时需要对着检测故障风险横向或纵向拍摄
             3.拍摄需保留含示例中红线范围在内的全部设备摄像头信息（镜头可贴膜），拍摄时只需要保证金属圈不模糊缺角，镜头部分无需聚焦清晰（被贴膜），切勿使用散光拍摄
             4.如有尾部电池盖，拍摄时需打开电池盖露出电池部分
             * status : 1
             * templateId : 1
             * thirtyName : -
             * title : 快充/来电显示
             */

            public int id;
            /**
             * In the sample rule 38 has min 2 and two example images, while the others have min 1
             * and one image each.
             */
            public int min;
            /**
             * Items in the sample are numbered and separated by \r\n, some followed by padding
             * spaces, so showing them as separate lines means splitting on it and trimming.
             */
            public String ruleDesc;
            public int status;
            public int templateId;
            public String thirtyName;
            public String title;
            /**
             * Each entry is one string; in the sample some begin with a data: URI prefix rather
             * than a path.
             */
            public List<String> exampleImages;
        }
    }
}
