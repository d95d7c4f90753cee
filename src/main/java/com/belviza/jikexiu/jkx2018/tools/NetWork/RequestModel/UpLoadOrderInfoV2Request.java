/*
 * Request model wrapping a body that carries order id, file rule id, file and description.
 */
package com.belviza.jikexiu.jkx2018.tools.NetWork.RequestModel;

import java.io.File;

public class UpLoadOrderInfoV2Request {

    public BodyBean body;

    public static class BodyBean {
        public String orderId;
        public String fileRuleId;
        public File file;
        public String describe;
    }
}
