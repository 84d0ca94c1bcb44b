/*
 * Checks that DBUtil writes and reads back item types with their tags, the splash ad, city banners
 * and per-user system notifications. Each test starts from Run.fresh() and the application's
 * DBUtil instance, parses fixtures with fastjson and saves them. It then clears the DAO session so
 * the loads read rows from the database rather than cached entities. The fixtures are deliberately
 * ordered against the expected output, so the assertions also pin down sorting, paging and
 * filtering.
 */
package com.valrario.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.valrario.android.MyApplication;
import com.valrario.android.Run;
import com.valrario.android.mvp.model.AD;
import com.valrario.android.mvp.model.BannerDTO;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.SystemNotification;
import com.valrario.android.mvp.model.TagInfoDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    /**
     * This is the shared instance, taken again in each setUp after Run.fresh().
     */
    private DBUtil db;

    @Before
    public void setUp() {
        Run.fresh();
        db = DBUtil.getInstance(MyApplication.getInstace());
    }

    @Test
    public void itemTypesAndTagsRoundTrip() {
        // The fixtures are listed out of order: t2 (sortOrder 2) comes before t1 (sortOrder 1),
        // and within t1, g2 comes before g1.
        List<ItemTypeDTO> types = JSON.parseArray("[{id:'t2',name:'B',sortOrder:2,tagList:[{id:'g3',name:'z',itemTypeId:'t2',sortOrder:3}]},"
                + "{id:'t1',name:'A',cover:'c.png',sortOrder:1,tagList:[{id:'g2',name:'y',itemTypeId:'t1',sortOrder:2},"
                + "{id:'g1',name:'x',itemTypeId:'t1',sortOrder:1}]}]", ItemTypeDTO.class);
        List<TagInfoDTO> tags = new ArrayList<>();
        for (ItemTypeDTO t : types) {
            // The generated entity's relation accessors work through the session attached here.
            t.__setDaoSession(db.getDaoSession());
            tags.addAll(t.getTagList());
        }
        // Tags and types are saved in separate calls, so the loaded types' tag lists must be
        // rebuilt from these tag rows.
        db.saveTagList(tags);
        db.saveItemType(types);
        // Clearing empties the session's identity cache, so the loads below build new entities
        // from stored rows instead of returning the parsed objects.
        db.getDaoSession().clear();

        List<ItemTypeDTO> loaded = db.loadItemTypes();
        assertEquals(2, loaded.size());
        // Index 0 is A although B was listed first, so loadItemTypes orders by sortOrder; A's list
        // then holds g1 and g2, and B's holds g3.
        assertEquals("A", loaded.get(0).getName());
        assertEquals("c.png", loaded.get(0).getCover());
        assertEquals(2, loaded.get(0).getTagList().size());
        assertEquals("g3", loaded.get(1).getTagList().get(0).getId());

        // Page 2 of size 2 skips the first two of the three tags by sortOrder (g1, g2), leaving
        // only g3, named z; pages therefore count from 1.
        List<TagInfoDTO> page = db.loadTagList(2, 2);
        assertEquals(1, page.size());
        assertEquals("z", page.get(0).getName());

        db.clearItemType();
        db.clearTagInfo();
        assertEquals(0, db.loadItemTypes().size());
        // After both clears, even a generous page of 10 is empty.
        assertEquals(0, db.loadTagList(1, 10).size());
    }

    @Test
    public void adAndBannersRoundTrip() {
        // An empty table yields null, not an exception.
        assertNull(db.getAD());
        AD first = JSON.parseObject("{title:'old',type:'1',url:'http://h/a.jpg',showTime:'3',modifyTime:'1'}", AD.class);
        first.setId("a1");
        db.saveAD(first);
        AD second = JSON.parseObject("{title:'new',type:'2',url:'http://h/b.mp4',jumpUrl:'http://h/j',"
                + "startTime:'2020-01-01',endTime:'2030-01-01',showTime:'5',modifyTime:'2'}", AD.class);
        second.setId("a2");
        db.saveAD(second);
        db.getDaoSession().clear();
        // Of the two saved ads only the second, 'new', comes back, with every field intact.
        AD ad = db.getAD();
        assertEquals("new", ad.getTitle());
        assertEquals("2", ad.getType());
        assertEquals("http://h/b.mp4", ad.getUrl());
        assertEquals("http://h/j", ad.getJumpUrl());
        assertEquals("2030-01-01", ad.getEndTime());
        assertEquals("5", ad.getShowTime());

        List<BannerDTO> banners = JSON.parseArray("[{id:'b1',picUrl:'p1',showPos:0},{id:'b2',picUrl:'p2',showPos:1},"
                + "{id:'b3',picUrl:'p3',description:'d',jumpUrl:'j',showPos:0}]", BannerDTO.class);
        banners.get(0).setUseInCityCode("010");
        banners.get(1).setUseInCityCode("010");
        banners.get(2).setUseInCityCode("021");
        db.saveBanners(banners);
        db.getDaoSession().clear();
        // loadBanners filters on city code and showPos together: 010 has b1 at 0 and b2 at 1,
        // while 021 has only b3 at 0, so (021, 1) is empty.
        assertEquals("p1", db.loadBanners("010", 0).get(0).getPicUrl());
        assertEquals(1, db.loadBanners("010", 1).size());
        BannerDTO b = db.loadBanners("021", 0).get(0);
        assertEquals("d", b.getDescription());
        assertEquals("j", b.getJumpUrl());
        assertEquals(0, db.loadBanners("021", 1).size());
    }

    @Test
    public void systemNotificationsRoundTrip() {
        // There are five rows: u1 has three of type 1 (n2 read, n1 and n3 unread) and one unread
        // of type 0, and n5 belongs to u2.
        List<SystemNotification> list = JSON.parseArray("["
                + "{id:'n1',toUserId:'u1',type:1,readStatus:0,businessContent:'{\"content\":\"a\"}',createDate:'2020-01-01 10:00'},"
                + "{id:'n2',toUserId:'u1',type:1,readStatus:1,businessContent:'b',createDate:'2020-01-03 10:00'},"
                + "{id:'n3',toUserId:'u1',type:1,readStatus:0,businessContent:'c',createDate:'2020-01-02 10:00'},"
                + "{id:'n4',toUserId:'u1',type:0,readStatus:0,createDate:'2020-01-04 10:00'},"
                + "{id:'n5',toUserId:'u2',type:1,readStatus:0,createDate:'2020-01-05 10:00'}]", SystemNotification.class);
        db.saveSystemNotification(list);
        db.getDaoSession().clear();

        // The arguments are user, type, page and page size. Newest createDate first gives n2
        // (01-03), n3 (01-02), n1 (01-01), so page 1 holds n2 and n3 and page 2 holds only n1.
        List<SystemNotification> page1 = db.loadSystemNotification("u1", 1, 1, 2);
        assertEquals(2, page1.size());
        assertEquals("n2", page1.get(0).getId());
        assertEquals("n3", page1.get(1).getId());
        List<SystemNotification> page2 = db.loadSystemNotification("u1", 1, 2, 2);
        assertEquals(1, page2.size());
        // The JSON text stored in businessContent comes back verbatim, not parsed.
        assertEquals("{\"content\":\"a\"}", page2.get(0).getBusinessContent());
        assertEquals("2020-01-01 10:00", page2.get(0).getCreateDate());
        assertEquals(1, page2.get(0).getType());

        // Unread counts: type 1 gives n1 and n3, type 0 gives n4, and all types together give 3;
        // n2 is read and n5 belongs to another user.
        assertEquals(2, db.loadUnreadSystemNotificationCountByType("u1", 1));
        assertEquals(1, db.loadUnreadSystemNotificationCountByType("u1", 0));
        assertEquals(3, db.loadUnreadSystemNotificationCount("u1"));
    }
}
