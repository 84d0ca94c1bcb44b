/*
 * Wraps a single greenDAO DaoSession over one SQLite database and offers typed save, load, count,
 * delete and clear calls for the app's cached DTO tables. getInstance builds the helper, the
 * writable database, the DaoMaster and the session once, and keeps them in static fields that
 * every later call shares. Save methods pass lists to insertOrReplaceInTx, so rows with an
 * existing key are overwritten inside one transaction and other rows stay. Load methods build
 * QueryBuilder filters, and the paged ones turn a 1-based page number into a row offset through
 * getIndex.
 */
package com.valrario.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valrario.android.MyApplication;
import com.valrario.android.mvp.model.AD;
import com.valrario.android.mvp.model.ActivityInfoDTO;
import com.valrario.android.mvp.model.ActivityInfoDTODao;
import com.valrario.android.mvp.model.BannerDTO;
import com.valrario.android.mvp.model.BannerDTODao;
import com.valrario.android.mvp.model.DaoMaster;
import com.valrario.android.mvp.model.DaoSession;
import com.valrario.android.mvp.model.DiaryDTO;
import com.valrario.android.mvp.model.DiaryDTODao;
import com.valrario.android.mvp.model.DiaryTypeDTO;
import com.valrario.android.mvp.model.HospitalDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.ItemDTODao;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.ItemTypeDTODao;
import com.valrario.android.mvp.model.SpecialSellHospitalDTO;
import com.valrario.android.mvp.model.SpecialSellItemDTO;
import com.valrario.android.mvp.model.SystemNotification;
import com.valrario.android.mvp.model.SystemNotificationDao;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.mvp.model.TagInfoDTODao;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBUtil {

    /**
     * The statics below are all assigned together inside getInstance's first call and are never
     * reassigned after that.
     */
    private static DBUtil sInstance;
    private static DaoMaster.DevOpenHelper helper;
    private static SQLiteDatabase sqLiteDatabase;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DBUtil() {

    }

    /**
     * Synchronized so that two threads cannot both see a null instance and open the database
     * twice. The context matters only on the first call; later calls ignore it.
     */
    public static synchronized DBUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBUtil();
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises, so cached rows do not survive such an upgrade.
            helper = new DaoMaster.DevOpenHelper(context, "imei_android", null);//创建数据库
            sqLiteDatabase = helper.getWritableDatabase();

            daoMaster = new DaoMaster(sqLiteDatabase);// 获取数据库对象
            daoSession = daoMaster.newSession();// 获取Dao对象管理者
        }
        return sInstance;
    }

    /**
     * Never null when reached, because an instance exists only after getInstance has set the
     * session.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Goes back through getInstance with the application context instead of this. Both paths reach
     * the same static session. Rows come back ascending by SortOrder.
     */
    public List<ItemTypeDTO> loadItemTypes() {
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<ItemTypeDTO> queryBuilder = daoSession.getItemTypeDTODao().queryBuilder();
        queryBuilder.orderAsc(ItemTypeDTODao.Properties.SortOrder);
        return queryBuilder.list();
    }

    /**
     * Overwrites rows with the same key and keeps every other row. Call clearItemType first if the
     * stored set should match the list exactly.
     */
    public void saveItemType(List<ItemTypeDTO> list) {

        DaoSession daoSession = this.getDaoSession();
        daoSession.getItemTypeDTODao().insertOrReplaceInTx(list);
    }

    public void saveTagList(List<TagInfoDTO> list) {
        DaoSession daoSession = this.getDaoSession();
        daoSession.getTagInfoDTODao().insertOrReplaceInTx(list);
    }

    /**
     * Rows are sorted by SortOrder and then paged. For example, pageNum 3 with pageSize 10 gives
     * offset 20, which returns rows 21 to 30.
     */
    public List<TagInfoDTO> loadTagList(int pageNum, int pageSize) {
        List<TagInfoDTO> list = new LinkedList<TagInfoDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<TagInfoDTO> queryBuilder = daoSession.getTagInfoDTODao().queryBuilder();
        queryBuilder.orderAsc(TagInfoDTODao.Properties.SortOrder)
                .offset(getIndex(pageNum, pageSize)).limit(pageSize);
        list = queryBuilder.list();
        return list;
    }

    /**
     * Deleting everything first leaves at most this one AD row in the table, which getAD relies
     * on.
     */
    public void saveAD(AD ad){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getADDao().deleteAll();
        daoSession.getADDao().insertOrReplace(ad);
    }

    /**
     * Returns the first stored row, or null when the table is empty.
     */
    public AD getAD(){
        DaoSession daoSession = this.getDaoSession();
        List<AD> list = daoSession.getADDao().queryBuilder().list();
        if(list!=null && list.size()>0){
            return list.get(0);
        }
        return null;
    }

    public void clearItemType() {
        DaoSession daoSession = this.getDaoSession();
        daoSession.getItemTypeDTODao().deleteAll();
    }

    public void clearTagInfo() {
        DaoSession daoSession = this.getDaoSession();
        daoSession.getTagInfoDTODao().deleteAll();
    }

    /**
     * Both conditions passed to where are ANDed, so a banner must match the city code and the show
     * position. No order is set, so row order is whatever SQLite returns.
     */
    public List<BannerDTO> loadBanners(String useInCityCode, int showPos) {
        List<BannerDTO> list = new LinkedList<BannerDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<BannerDTO> queryBuilder = daoSession.getBannerDTODao().queryBuilder();
        queryBuilder.
                where(BannerDTODao.Properties.UseInCityCode.eq(useInCityCode),
                        BannerDTODao.Properties.ShowPos.eq(showPos));
        list = queryBuilder.list();
        return list;
    }

    public void saveBanners(List<BannerDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getBannerDTODao().insertOrReplaceInTx(list);
    }

    /**
     * All activities for one city code, unpaged and unordered.
     */
    public List<ActivityInfoDTO> loadActivity(String useInCityCode){
        List<ActivityInfoDTO> list = new LinkedList<ActivityInfoDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<ActivityInfoDTO> queryBuilder = daoSession.getActivityInfoDTODao().queryBuilder();
        queryBuilder.
                where(ActivityInfoDTODao.Properties.UseInCityCode.eq(useInCityCode));
        list = queryBuilder.list();
        return list;
    }

    public void saveActivity(List<ActivityInfoDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getActivityInfoDTODao().insertOrReplaceInTx(list);
    }

    public void saveDiaryType(List<DiaryTypeDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getDiaryTypeDTODao().insertOrReplaceInTx(list);
    }

    /**
     * Returns every stored diary type with no filter and no order.
     */
    public List<DiaryTypeDTO> loadDiaryType(){
        List<DiaryTypeDTO> list = new LinkedList<DiaryTypeDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        list = daoSession.getDiaryTypeDTODao().queryBuilder().list();
        return list;
    }

    public void saveDiaryDTO(List<DiaryDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getDiaryDTODao().insertOrReplaceInTx(list);
    }

    /**
     * The itemTypeId parameter is matched against the DiaryTypeId column. Rows are oldest first by
     * StoreTime and paged through getIndex.
     */
    public List<DiaryDTO> loadDiarys(String itemTypeId, int pageNum, int pageSize){
        List<DiaryDTO> list = new LinkedList<DiaryDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<DiaryDTO> queryBuilder = daoSession.getDiaryDTODao().queryBuilder();
        queryBuilder.
                where(DiaryDTODao.Properties.DiaryTypeId.eq(itemTypeId))
                .orderAsc(DiaryDTODao.Properties.StoreTime)
                .offset(getIndex(pageNum, pageSize)).limit(pageSize);
        list = queryBuilder.list();
        return list;
    }

    /**
     * Counts all matching rows with no paging. For example, 25 rows with pageSize 10 means
     * loadDiarys has pages 1 to 3.
     */
    public int loadDiaryCount(String itemTypeId){
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<DiaryDTO> queryBuilder = daoSession.getDiaryDTODao().queryBuilder();
        queryBuilder.
                where(DiaryDTODao.Properties.DiaryTypeId.eq(itemTypeId));
        return (int)queryBuilder.count();
    }

    /**
     * Deletes only the first page of loadDiarys, which is up to 10 matching rows with the oldest
     * StoreTime. A type holding 25 rows needs three calls to be emptied.
     */
    public void deleteDiary(String itemTypeId) {
        List<DiaryDTO> list = loadDiarys(itemTypeId, 1, 10);
        DaoSession daoSession = this.getDaoSession();
        daoSession.getDiaryDTODao().deleteInTx(list);
    }

    public void saveItems(List<ItemDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getItemDTODao().insertOrReplaceInTx(list);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and an empty id drops that filter. With
     * both ids given, both must match. With one, only that one filters. With neither, all items
     * are paged. Every branch sorts oldest first by StoreTime.
     */
    public List<ItemDTO> loadItems(String itemTypeId, String hospitalId, int pageNum, int pageSize){
        List<ItemDTO> list = new LinkedList<ItemDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<ItemDTO> queryBuilder = daoSession.getItemDTODao().queryBuilder();
        if(!TextUtils.isEmpty(itemTypeId) && !TextUtils.isEmpty(hospitalId)){
            queryBuilder.
                    where(ItemDTODao.Properties.ItemTypeId.eq(itemTypeId),ItemDTODao.Properties.HospitalId.eq(hospitalId))
                    .orderAsc(ItemDTODao.Properties.StoreTime)
                    .offset(getIndex(pageNum, pageSize)).limit(pageSize);
        }else if(!TextUtils.isEmpty(itemTypeId)){
            queryBuilder.
                    where(ItemDTODao.Properties.ItemTypeId.eq(itemTypeId))
                    .orderAsc(ItemDTODao.Properties.StoreTime)
                    .offset(getIndex(pageNum, pageSize)).limit(pageSize);
        }else if(!TextUtils.isEmpty(hospitalId)){
            queryBuilder.
                    where(ItemDTODao.Properties.HospitalId.eq(hospitalId))
                    .orderAsc(ItemDTODao.Properties.StoreTime)
                    .offset(getIndex(pageNum, pageSize)).limit(pageSize);
        }else {
            queryBuilder.orderAsc(ItemDTODao.Properties.StoreTime)
                    .offset(getIndex(pageNum, pageSize)).limit(pageSize);
        }

        list = queryBuilder.list();
        return list;
    }

    /**
     * Removes at most the 10 oldest items that match the same filter rules as loadItems. With both
     * ids empty, that means the 10 oldest items overall.
     */
    public void deleteItem(String itemTypeId, String hospitalId) {
        List<ItemDTO> list = loadItems(itemTypeId, hospitalId, 1, 10);
        DaoSession daoSession = this.getDaoSession();
        daoSession.getItemDTODao().deleteInTx(list);
    }

    public void saveSpecialSellItem(List<SpecialSellItemDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getSpecialSellItemDTODao().insertOrReplaceInTx(list);
    }

    /**
     * Returns every stored row, unfiltered and unordered.
     */
    public List<SpecialSellItemDTO> loadSpecialSellItem(){
        List<SpecialSellItemDTO> list = new LinkedList<SpecialSellItemDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<SpecialSellItemDTO> queryBuilder = daoSession.getSpecialSellItemDTODao().queryBuilder();
        list = queryBuilder.list();
        return list;
    }

    public void saveSpecialSellHospital(List<SpecialSellHospitalDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getSpecialSellHospitalDTODao().insertOrReplaceInTx(list);
    }

    /**
     * Same unfiltered, unordered read as loadSpecialSellItem, but for hospitals on special sale.
     */
    public List<SpecialSellHospitalDTO> loadSpecialSellHospital(){
        List<SpecialSellHospitalDTO> list = new LinkedList<SpecialSellHospitalDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<SpecialSellHospitalDTO> queryBuilder = daoSession.getSpecialSellHospitalDTODao().queryBuilder();
        list = queryBuilder.list();
        return list;
    }

    public void saveHospitail(List<HospitalDTO> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getHospitalDTODao().insertOrReplaceInTx(list);
    }

    /**
     * Returns every stored HospitalDTO row, unfiltered and unordered.
     */
    public List<HospitalDTO> loadHospital(){
        List<HospitalDTO> list = new LinkedList<HospitalDTO>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<HospitalDTO> queryBuilder = daoSession.getHospitalDTODao().queryBuilder();
        list = queryBuilder.list();
        return list;
    }

    public void saveSystemNotification(List<SystemNotification> list){
        DaoSession daoSession = this.getDaoSession();
        daoSession.getSystemNotificationDao().insertOrReplaceInTx(list);
    }

    /**
     * Filters on the user and type together and sorts newest first by CreateDate. Page 1 therefore
     * holds the most recent notifications.
     */
    public List<SystemNotification> loadSystemNotification(String toUserId, int type, int pageNum, int pageSize){
        List<SystemNotification> list = new LinkedList<SystemNotification>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<SystemNotification> queryBuilder = daoSession.getSystemNotificationDao().queryBuilder();
        queryBuilder.
                where(SystemNotificationDao.Properties.ToUserId.eq(toUserId),
                        SystemNotificationDao.Properties.Type.eq(type))
                .orderDesc(SystemNotificationDao.Properties.CreateDate)
                .offset(getIndex(pageNum, pageSize)).limit(pageSize);
        list = queryBuilder.list();
        return list;
    }

    /**
     * A ReadStatus of 0 is counted as unread here. The descending order does not change the count.
     */
    public int loadUnreadSystemNotificationCountByType(String toUserId, int type) {
        List<SystemNotification> list = new LinkedList<SystemNotification>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<SystemNotification> queryBuilder = daoSession.getSystemNotificationDao().queryBuilder();
        queryBuilder.
                where(SystemNotificationDao.Properties.ToUserId.eq(toUserId),
                        SystemNotificationDao.Properties.Type.eq(type),
                        SystemNotificationDao.Properties.ReadStatus.eq(0))
                .orderDesc(SystemNotificationDao.Properties.CreateDate);
        return (int)queryBuilder.count();
    }

    /**
     * Same unread count as the method above, but across every notification type for the user.
     */
    public int loadUnreadSystemNotificationCount(String toUserId) {
        List<SystemNotification> list = new LinkedList<SystemNotification>();
        DaoSession daoSession = DBUtil.getInstance(MyApplication.getInstace()).getDaoSession();
        QueryBuilder<SystemNotification> queryBuilder = daoSession.getSystemNotificationDao().queryBuilder();
        queryBuilder.
                where(SystemNotificationDao.Properties.ToUserId.eq(toUserId),
                        SystemNotificationDao.Properties.ReadStatus.eq(0))
                .orderDesc(SystemNotificationDao.Properties.CreateDate);
        return (int)queryBuilder.count();
    }

    /**
     * 获取查询起始行index
     * @param pageNum
     * @param pageSize
     * @return
     */
    private int getIndex(int pageNum, int pageSize){
        // pageNum is 1-based. Page 1 gives offset 0, and page 2 with size 20 gives offset 20. A
        // pageNum of 0 would give a negative offset.
        return (pageNum - 1) * pageSize;
    }
}
