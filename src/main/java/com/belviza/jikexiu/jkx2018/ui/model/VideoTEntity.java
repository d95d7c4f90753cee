package com.belviza.jikexiu.jkx2018.ui.model;

/**
 * Both fields are plain text. status holds phrases such as "upload success".
 */
public class VideoTEntity {

    /**
     * status : upload success
     * msg : key1
     */

    public String status;
    public String msg;
}
