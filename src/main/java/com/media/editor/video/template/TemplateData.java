/*
 * Holds one template entry from a response (it extends BaseResponseBean) as public fields covering
 * listing text, media URLs, ad slot state and recommended frame, filter and effect ids. Some
 * methods derive values from these strings: getIds splits comma lists, and the effect, filter and
 * frame getters apply it only to sticking-point templates. getImgWidth and getImgHeight read a
 * size suffix from the image URL and fall back to the width and height fields. equals and hashCode
 * cover the same fields, which leave out mediaDataList, and toString renders the fields as
 * JSON-like text.
 */
package com.media.editor.video.template;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.http.BaseResponseBean;
import com.media.editor.uiInterface.MediaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TemplateData extends BaseResponseBean {
   /**
    * Type codes compared against templatetype; within this class only TEMPLATE_TYPE_STICKING_POINT
    * is checked, by isStickingPoint.
    */
   public static final  int TEMPLATE_TYPE_NORMAL=1;// 普通模式
   public static final  int TEMPLATE_TYPE_CHANGE_FACE=2;// 换脸模式
   public static final  int TEMPLATE_TYPE_WIDE=3;   // 经典模式
   public static final  int TEMPLATE_TYPE_SPLIT_SCREEN=4;   // 分屏模式
   public static final  int TEMPLATE_TYPE_FRAME=5;   // 边框模式
   public static final  int TEMPLATE_TYPE_STICKING_POINT=7;   // 卡点模式


   public static final  int TEMPLATE_TYPE_DRAFT_TO_TEMPLATE=12;   // 草稿变换模板
   public static final  int TEMPLATE_TYPE_DRAFT_TO_COMMON=13;   // 草稿变换普通
   public static final  int TEMPLATE_TYPE_PIP=14;   // 画中画

   public int duration;

   public int categoryid;
   public String durationformat;
   public String detailnote;
   public String file;
   public String filemd5;
   public int id;

   public boolean isAd;
   public boolean isAdLoaded;
   public View adView;
   public int templatePosition;

   public String image;
   public String cover;
   public String listnote;
   public int showindex;
   public String thumb;
   public String title;
   private String titleTrue;
   public String video;
   public String icon;
   public int icon_free;
   public String username;
   public String userlogo;
   public int width;
   public int height;
   /**
    * Defaults to 1, the same value as TEMPLATE_TYPE_NORMAL, so an entry whose type is never set
    * counts as normal and the rec id getters return null.
    */
   public int templatetype=1;
   public int userv;
   /**
    * Starts as an empty string rather than null, so toString and equals see "" until a value is
    * assigned.
    */
   public String qid="";
   public boolean showReward;

   /**
    * Comma-separated id lists, read only through getFrameIds, getFilterIds and getEffectIds.
    */
   public String recframe;
   public String recfilter;
   public String receffect;
   public int vip;
   public boolean isPlayGif;
   public boolean isLike = false;
   public boolean videoDownloadedStat = false;
   public String appuse;
   /**
    * Replaces the list contents only when the argument has at least one element; a null or empty
    * argument leaves the current contents in place. Elements are added one by one into this
    * object's own list, so later adds or removes on the argument do not reach it, though the
    * MediaData objects themselves are shared.
    */
   public void copy_mediaDataList(List<MediaData> list) {
      if(list!=null&&list.size()>0){
          mediaDataList.clear();
          for (int i = 0; i < list.size(); i++) {
              mediaDataList.add(list.get(i));
          }
      }
   }



   /**
    * Marked transient, so Java serialization skips it; it starts non-null, which lets
    * copy_mediaDataList call clear without a check.
    */
   private transient List<MediaData> mediaDataList=new ArrayList<MediaData>();

   public int position;

   public boolean isStickingPoint() {
      return templatetype == TEMPLATE_TYPE_STICKING_POINT;
   }

   /**
    * Same as getIds(idsStr, true): entries that are not integers are dropped.
    */
   public static List<String> getIds(String idsStr) {
      return getIds(idsStr,true);
   }
   /**
    * Splits on either an ASCII comma or a full-width comma and trims each entry. Returns null, not
    * an empty list, for null input, so callers must check. Example with isNum true: "3, 5,x，7"
    * gives ["3", "5", "7"], because "x" makes parseInt throw and is skipped.
    */
   public static List<String> getIds(String idsStr,boolean isNum) {
      if (idsStr != null) {
         String[] ids = idsStr.split("[,，]");
         List<String> idsList = new ArrayList<String>();
         String tmp = null;
         for (int i = 0; i < ids.length; i++) {
            try {
               tmp = ids[i].trim();
               if(isNum){
                  // The parsed value is discarded; parseInt serves only as a check, so the trimmed
                  // text is kept as written (for example "007" stays "007"). An empty entry also
                  // throws here and is dropped.
                  Integer.parseInt(tmp);
               }
               idsList.add(tmp);
            } catch (Exception e) {

            }
         }
         return idsList;
      }
      return null;
   }

   /**
    * Null for any non-sticking-point template, and also when receffect is null.
    */
   public List<String> getEffectIds() {
      if (!isStickingPoint()) {
         return null;
      }
      return getIds(receffect);
   }
   /**
    * Uses only the first entry of recfilter, kept without numeric filtering, and splits it on
    * underscores. Example: "12_3,9" gives ["12", "3"]; "12" or "1_2_3" give null because the split
    * does not yield exactly two parts.
    */
   public String[] getFilterIds() {
      if (!isStickingPoint()) {
         return null;
      }
      List<String> ids = getIds(recfilter,false);
      if(ids!=null&&ids.size()>0){
         String[] strings = ids.get(0).split("_");
         if(strings!=null&&strings.length==2){
            return strings;
         }

      }
      return null;
   }
   /**
    * Null for any non-sticking-point template, and also when recframe is null.
    */
   public List<String> getFrameIds() {
      if (!isStickingPoint()) {
         return null;
      }
      return getIds(recframe);
   }

   /**
    * Compares 38 fields, including mutable UI state such as isLike, position, isAdLoaded and
    * videoDownloadedStat, and adView through Objects.equals. Changing any of them while the object
    * is a HashMap key or HashSet member changes its hash and leaves it unfindable there.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      TemplateData that = (TemplateData) o;
      return duration == that.duration &&
              categoryid == that.categoryid &&
              id == that.id &&
              isAd == that.isAd &&
              isAdLoaded == that.isAdLoaded &&
              templatePosition == that.templatePosition &&
              showindex == that.showindex &&
              width == that.width &&
              height == that.height &&
              templatetype == that.templatetype &&
              userv == that.userv &&
              showReward == that.showReward &&
              vip == that.vip &&
              isPlayGif == that.isPlayGif &&
              isLike == that.isLike &&
              videoDownloadedStat == that.videoDownloadedStat &&
              position == that.position &&
              Objects.equals(durationformat, that.durationformat) &&
              Objects.equals(detailnote, that.detailnote) &&
              Objects.equals(file, that.file) &&
              Objects.equals(filemd5, that.filemd5) &&
              Objects.equals(adView, that.adView) &&
              Objects.equals(image, that.image) &&
              Objects.equals(cover, that.cover) &&
              Objects.equals(listnote, that.listnote) &&
              Objects.equals(thumb, that.thumb) &&
              Objects.equals(title, that.title) &&
              Objects.equals(video, that.video) &&
              Objects.equals(icon, that.icon) &&
              Objects.equals(icon_free, that.icon_free) &&
              Objects.equals(username, that.username) &&
              Objects.equals(userlogo, that.userlogo) &&
              Objects.equals(titleTrue, that.titleTrue) &&
              Objects.equals(qid, that.qid) &&
              Objects.equals(recframe, that.recframe) &&
              Objects.equals(recfilter, that.recfilter) &&
              Objects.equals(receffect, that.receffect) &&
              Objects.equals(appuse, that.appuse);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the fields equals compares, so equal objects produce equal hashes;
      // mediaDataList is in neither.
      return Objects.hash(duration, durationformat, categoryid, detailnote, file, filemd5, id, isAd, isAdLoaded, adView, templatePosition, image, cover, listnote, showindex, thumb, title, video, icon, icon_free, username, userlogo, width, height, templatetype, titleTrue, userv, qid, showReward, recframe, recfilter, receffect, vip, isPlayGif, isLike, videoDownloadedStat,appuse,position);
   }

   /**
    * titleTrue and mediaDataList are not written. Unquoted fields are numbers or booleans, and
    * other string fields are wrapped in quotes even when null, which gives "null" in quotes.
    */
   @Override
   public String toString() {
      // Builds JSON-like text by plain concatenation with no escaping. A detailnote containing a
      // double quote is inserted without surrounding quotes, as if it were already a JSON value;
      // a null one is written as null.
      // icon_free is written as a quoted string although it is an int.
      return "{" +
              "\"duration\":" + duration +
              ", \"durationformat\":\"" + durationformat + '\"' +
              ", \"categoryid\":" + categoryid +
              ((detailnote == null || detailnote.contains("\""))?(", \"detailnote\":" + detailnote):(", \"detailnote\":\"" + detailnote + '\"')) +
              ", \"file\":\"" + file + '\"' +
              ", \"filemd5\":\"" + filemd5 + '\"' +
              ", \"id\":" + id +
              ", \"isAd\":" + isAd +
              ", \"isAdLoaded\":" + isAdLoaded +
              ", \"templatePosition\":" + templatePosition +
              ", \"image\":\"" + image + '\"' +
              ", \"cover\":\"" + cover + '\"' +
              ", \"listnote\":\"" + listnote + '\"' +
              ", \"showindex\":" + showindex +
              ", \"thumb\":\"" + thumb + '\"' +
              ", \"title\":\"" + title + '\"' +
              ", \"video\":\"" + video + '\"' +
              ", \"icon\":\"" + icon + '\"' +
              ", \"icon_free\":\"" + icon_free + '\"' +
              ", \"username\":\"" + username + '\"' +
              ", \"userlogo\":\"" + userlogo + '\"' +
              ", \"width\":" + width +
              ", \"height\":" + height +
              ", \"templatetype\":" + templatetype +
              ", \"userv\":" + userv +
              ", \"isLike\":" + isLike +
              ", \"qid\":\"" + qid + '\"' +
              ", \"showReward\":" + showReward +
               ", \"recframe\":\"" + recframe + '\"' +
               ", \"recfilter\":\"" + recfilter + '\"' +
               ", \"receffect\":\"" + receffect + '\"' +
               ", \"vip\":" + vip +
              ", \"isPlayGif\":" + isPlayGif +
              ", \"videoDownloadedStat\":" + videoDownloadedStat +
               ", \"appuse\":\"" + appuse + '\"' +
              ", \"position\":" + position +
              '}';
   }

   public boolean isAd() {
      return isAd;
   }

   public boolean isAdLoaded() {
      return isAdLoaded;
   }


   /**
    * Reads a "WIDTHxHEIGHT" suffix after the last '#' in image. Example: "a.jpg#720x1280" gives
    * 1280. With no '#', an empty image, or a suffix that does not split into two parts on 'x', the
    * height field is returned.
    */
   public int getImgHeight(){
      int height = this.height;
      if(TextUtils.isEmpty(image)){
         return height;
      }else {
         int i = image.lastIndexOf("#");
         if(i< 0){
            return  height;
         }else{
            String substring = image.substring(i + 1);
            String[] split = substring.split("x");
            if(split.length == 2){
               try {
                  // A non-numeric height part such as "720xabc" makes parseInt throw, and the
                  // catch returns the height field.
                  height = Integer.parseInt(split[1]);
               }catch (Exception e){
                  return  this.height;
               }
            }
            return  height;
         }
      }
   }
   /**
    * Mirrors getImgHeight but takes the first part of the suffix: "a.jpg#720x1280" gives 720, and
    * every other case falls back to the width field.
    */
   public int getImgWidth(){
      int width = this.width;
      if(TextUtils.isEmpty(image)){
         return width;
      }else {
         int i = image.lastIndexOf("#");
         if(i< 0){
            return  width;
         }else{
            String substring = image.substring(i + 1);
            String[] split = substring.split("x");
            if(split.length == 2){
               try {
                  width = Integer.parseInt(split[0]);
               }catch (Exception e){
                  return  this.width;
               }
            }
            return  width;
         }
      }
   }

   public View getAdView() {
      return adView;
   }

   public String getAppuse() {
      return appuse;
   }

   public void setAppuse(String appuse) {
      this.appuse = appuse;
   }

   public int getCategoryid() {
      return categoryid;
   }

   public String getCover() {
      return cover;
   }

   public String getDetailnote() {
      return detailnote;
   }

   public int getDuration() {
      return duration;
   }

   public String getDurationformat() {
      return durationformat;
   }

   public String getFile() {
      return file;
   }

   public String getFilemd5() {
      return filemd5;
   }

   public int getHeight() {
      return height;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public int getId() {
      return id;
   }

   public String getImage() {
      return image;
   }

   public String getListnote() {
      return listnote;
   }

   public int getShowindex() {
      return showindex;
   }

   public int getTemplatePosition() {
      return templatePosition;
   }

   public String getThumb() {
      return thumb;
   }

   public String getTitle() {
      return title;
   }

   public String getUserlogo() {
      return userlogo;
   }

   public void setUserlogo(String userlogo) {
      this.userlogo = userlogo;
   }

   public String getUsername() {
      return username;
   }

   public void setUsername(String username) {
      this.username = username;
   }

   public String getVideo() {
      return video;
   }

   public int getVip() {
      return vip;
   }

   public void setVip(int vip) {
      this.vip = vip;
   }

   public int getWidth() {
      return width;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   /**
    * Returns the live internal list rather than a copy, so callers that modify it change this
    * object's state.
    */
   public List<MediaData> get_mediaDataList() {
      return mediaDataList;
   }

   public void init() {
   }

}
