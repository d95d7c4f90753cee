package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.text.TextUtils;

import com.belviza.jikexiu.jkx2018.ui.model.PictureImgsInfo;
import com.belviza.jikexiu.jkx2018.ui.model.PictureUpLoad;

import java.util.ArrayList;

public class PictureTemplate {

    /**\
     * 获取需要上传图片的个数
     */
    public static int getImgsCount(ArrayList<PictureUpLoad.DataBean> sections)
    {
        // Counts cells with a non-empty local path and audit status 2 or 3. For example, a local
        // status-2 cell, an https status-2 cell and a local status-1 cell give 1. sections itself
        // must be non-null.
        int imgsUpLoadCount=0;
        for (int i=0;i<sections.size();i++)
        {
            ArrayList<PictureImgsInfo.DataBean> imgsList=sections.get(i).imgInfoModels;
            if (imgsList!=null&&imgsList.size()>0){
                for (int j=0;j<imgsList.size();j++)
                {
                    if (!TextUtils.isEmpty(imgsList.get(j).path)&&!isNetWorkUrl(imgsList.get(j).path))
                    {
                        if (imgsList.get(j).fileAuditStatus==2||imgsList.get(j).fileAuditStatus==3)
                        {
                            imgsUpLoadCount++;
                        }
                    }
                }
            }
        }

        return imgsUpLoadCount;
    }

    /**\
     * 请求回来的数据，直接插入到模板中
     */
    public static void addPictureModelsForTemplate(ArrayList<PictureImgsInfo.DataBean> imgs,ArrayList<PictureUpLoad.DataBean> sections){
        // Null or empty input returns before any list is created; otherwise every section ends
        // with a non-null list, even one that matches no image.
        if (sections==null||sections.size()<=0||imgs==null||imgs.size()<=0)
        {
            return;
        }
        for (PictureImgsInfo.DataBean img:imgs)
        {
            for (int i=0;i<sections.size();i++)
            {
                if (sections.get(i).imgInfoModels==null)
                {
                    sections.get(i).imgInfoModels=new ArrayList<>();
                }
                // An image goes into every section whose id equals its fileRuleId, so an unmatched
                // image is dropped and a repeated id adds it more than once.
                if (img.fileRuleId==sections.get(i).id)
                {
                    sections.get(i).imgInfoModels.add(img);
                }
            }
        }
    }

    /**\
     * 插入占位Cell
     */
    public static void addPlaceHodlerCellForTemplate(ArrayList<PictureUpLoad.DataBean> sections){
        // Appends exactly one placeholder per section on each call, so two calls leave two
        // trailing placeholders.
        for (int i=0;i<sections.size();i++)
        {
            if (sections.get(i).imgInfoModels==null)
            {
                ArrayList<PictureImgsInfo.DataBean> temp=new ArrayList<>();
                PictureImgsInfo.DataBean add=new PictureImgsInfo.DataBean();
                add.setDefaultValue();
                add.fileRuleId=sections.get(i).id;
                temp.add(add);

                sections.get(i).imgInfoModels=temp;
            }else
            {
                PictureImgsInfo.DataBean add=new PictureImgsInfo.DataBean();
                add.setDefaultValue();
                add.fileRuleId=sections.get(i).id;
                sections.get(i).imgInfoModels.add(add);
            }
        }
    }

    /**\
     * 获取当前Section中有路径且审核状态不为1的cell
     */
    public static ArrayList<PictureImgsInfo.DataBean> currentSectionImgModels(ArrayList<PictureUpLoad.DataBean> sections,int section)
    {
        ArrayList<PictureImgsInfo.DataBean> imgs=new ArrayList<>();
        // The returned list is new, but its cells are the section's own objects. imgInfoModels
        // must be non-null. An empty-string path passes the null check.
        for (PictureImgsInfo.DataBean img:sections.get(section).imgInfoModels)
        {
            if (img.path!=null&&img.fileAuditStatus!=1)
            {
                imgs.add(img);
            }
        }
        return imgs;
    }

    /**\
     * 获取当前Section的示例图，没有示例图时返回null
     */
    public static ArrayList<PictureImgsInfo.DataBean> currentSectionDemoModels(ArrayList<PictureUpLoad.DataBean> sections,int section)
    {
        ArrayList<PictureImgsInfo.DataBean> imgs=new ArrayList<>();
        // Null and empty example lists both give null, yet a list of only null strings gives an
        // empty list.
        if (sections.get(section).exampleImgs==null)
        {
            return null;
        }
        if (sections.get(section).exampleImgs.size()==0)
        {
            return null;
        }
        for (String img:sections.get(section).exampleImgs)
        {
            if (img!=null)
            {
                PictureImgsInfo.DataBean temp=new PictureImgsInfo.DataBean();
                temp.setDefaultValue();
                temp.path=img;
                imgs.add(temp);
            }
        }
        return imgs;
    }

    /**\
     * 删除指定位置下图片
     */
    public static void deleteImgsInSectionIndex(ArrayList<PictureUpLoad.DataBean> sections,int section,int item)
    {
        if (sections==null)
        {
            return;
        }
        // The last cell is never removed: a lone cell keeps its slot with path cleared and status
        // 2, so item must be 0 there. Otherwise later indexes shift down by one.
        if (sections.get(section).imgInfoModels.size()<=1)
        {
            sections.get(section).imgInfoModels.get(item).path=null;
            sections.get(section).imgInfoModels.get(item).fileAuditStatus=2;
        }else
        {
            sections.get(section).imgInfoModels.remove(item);
        }
    }


    /**\
     * 是否有需要上传的图片
     */
    public static boolean hasPictureUpLoad(ArrayList<PictureUpLoad.DataBean> sections){
        if (sections==null)
        {
            return false;
        }
        for (int sectionIndex=0;sectionIndex<sections.size();sectionIndex++)
        {
            PictureUpLoad.DataBean section=sections.get(sectionIndex);
            if (section.imgInfoModels==null)
            {
                continue;
            }
            // count is always 0 or 10000 when it is incremented, so the increment yields 1 or
            // 10001 and returns. The method therefore returns true as soon as any status-2 cell
            // has a non-null local path.
            int count=0;
            for (int i=0;i<section.imgInfoModels.size();i++)
            {
                PictureImgsInfo.DataBean img=section.imgInfoModels.get(i);
                if (img.fileAuditStatus==2)
                {
                    if (img.path!=null&&isNetWorkUrl(img.path)){
                        count=10000;
                    }else if(img.path!=null&&!PictureTemplate.isNetWorkUrl(img.path))
                    {
                        count++;
                        if (count==1)
                        {
                            return true;
                        }else if (count==10001){
                            return true;
                        }
                    }
                }else
                {
                    if (img.path!=null)
                    {
                        count=10000;
                    }
                }
            }
        }
        return false;
    }


    public static boolean addImgInSectionPath(ArrayList<PictureUpLoad.DataBean> sections,int section,String path,int source){
        // imgInfoModels must be non-null. For an empty list maxCount is 1 and one default cell is
        // created as the slot.
        int maxCount=Math.max(sections.get(section).imgInfoModels.size(),1);
        boolean addNewPath=false;
        for (int i=0;i<maxCount;i++)
        {
            if (sections.get(section).imgInfoModels.size()==0)
            {
                for (int j=0;j<maxCount;j++)
                {
                    PictureImgsInfo.DataBean temp=new PictureImgsInfo.DataBean();
                    temp.setDefaultValue();
                    sections.get(section).imgInfoModels.add(temp);
                }
            }
            // Only the first null-path cell takes the path, after setDefaultValue resets it.
            // Example: cells [A with a path, B without] fill B, and the append below gives [A, B,
            // placeholder].
            if (sections.get(section).imgInfoModels.get(i).path==null&&!addNewPath)
            {
                sections.get(section).imgInfoModels.get(i).setDefaultValue();
                sections.get(section).imgInfoModels.get(i).path=path;
                sections.get(section).imgInfoModels.get(i).source=source;
                sections.get(section).imgInfoModels.get(i).isUpload=false;
                sections.get(section).imgInfoModels.get(i).fileRuleId=sections.get(section).id;
                addNewPath=true;
            }
        }
        for (PictureImgsInfo.DataBean img:sections.get(section).imgInfoModels)
        {
            int fileAuditStatus=img.fileAuditStatus;
        }
        // Appended even when no null-path cell was found, in which case the path is stored
        // nowhere.
        PictureImgsInfo.DataBean add=new PictureImgsInfo.DataBean();
        add.setDefaultValue();
        add.fileRuleId=sections.get(section).id;
        sections.get(section).imgInfoModels.add(add);

        return hasPictureUpLoad(sections);
    }


    public static boolean isNetWorkUrl(String path)
    {
        if (path==null)
        {
            return false;
        }
        return path.contains("http://")||path.contains("https://");
    }


}
