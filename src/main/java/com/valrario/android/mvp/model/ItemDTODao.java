/*
 * Maps ItemDTO objects to and from rows of the ITEM_DTO table through the greenDAO AbstractDao
 * base class, with the text ID column as the key. The Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in both bindValues methods and the cursor offsets in both
 * readEntity methods describe one layout, so a change to one must be made in all. Writes go
 * through bindValues; reads go through readKey and readEntity, and attachEntity then hands each
 * entity the session. The deep methods add a LEFT JOIN to HOSPITAL_RED_PACKET_TEMPLATE_DTO and
 * fill each item's template from the joined columns, using DAOs reached through the stored
 * session.
 */
package com.valrario.android.mvp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "ITEM_DTO".
*/
public class ItemDTODao extends AbstractDao<ItemDTO, String> {

	/**
	 * Set only by the two-argument constructor and null otherwise. attachEntity, getSelectDeep and
	 * loadCurrentDeep all read it, and the last two call methods on it, so the deep queries need a
	 * DAO built with a session.
	 */
	private DaoSession daoSession;

	/**
	 * The same table name appears as a literal in createTable, dropTable and getSelectDeep, so
	 * renaming the table means editing all four places.
	 */
	public static final String TABLENAME = "ITEM_DTO";

	/**
	 * Properties of entity ItemDTO.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * Each Property's first argument is its zero-based ordinal. readEntity adds it to the
		 * cursor offset, and bindValues binds it at ordinal + 1. Id is the only property flagged
		 * as primary key, and it maps to the ID column.
		 */
		public final static Property Id = new Property(0, String.class, "id",
				true, "ID");
		public final static Property Name = new Property(1, String.class,
				"name", false, "NAME");
		public final static Property Description = new Property(2, String.class,
				"description", false, "DESCRIPTION");
		public final static Property UnitName = new Property(3, String.class,
				"unitName", false, "UNIT_NAME");
		public final static Property Cover = new Property(4, String.class,
				"cover", false, "COVER");
		public final static Property DetailsUrlHtmlPath = new Property(5,
				String.class, "detailsUrlHtmlPath", false,
				"DETAILS_URL_HTML_PATH");
		public final static Property CoverThumbnail = new Property(6,
				String.class, "coverThumbnail", false, "COVER_THUMBNAIL");
		public final static Property DoctorId = new Property(7, String.class,
				"doctorId", false, "DOCTOR_ID");
		public final static Property DoctorName = new Property(8, String.class,
				"doctorName", false, "DOCTOR_NAME");
		/**
		 * SortOrder is the first primitive int property. Every int or long property maps to an
		 * INTEGER NOT NULL column and is bound and read without any null check.
		 */
		public final static Property SortOrder = new Property(9, int.class,
				"sortOrder", false, "SORT_ORDER");
		public final static Property DetailsUrl = new Property(10, String.class,
				"detailsUrl", false, "DETAILS_URL");
		public final static Property HospitalId = new Property(11, String.class,
				"hospitalId", false, "HOSPITAL_ID");
		public final static Property HospitalName = new Property(12,
				String.class, "hospitalName", false, "HOSPITAL_NAME");
		public final static Property CityCode = new Property(13, String.class,
				"cityCode", false, "CITY_CODE");
		public final static Property CityName = new Property(14, String.class,
				"cityName", false, "CITY_NAME");
		public final static Property ItemTypeId = new Property(15, String.class,
				"itemTypeId", false, "ITEM_TYPE_ID");
		public final static Property ItemTypeName = new Property(16,
				String.class, "itemTypeName", false, "ITEM_TYPE_NAME");
		public final static Property DiscountPrice = new Property(17, int.class,
				"discountPrice", false, "DISCOUNT_PRICE");
		public final static Property OrigPrice = new Property(18, int.class,
				"origPrice", false, "ORIG_PRICE");
		public final static Property RelateItemid = new Property(19,
				String.class, "relateItemid", false, "RELATE_ITEMID");
		public final static Property ValidStatus = new Property(20, int.class,
				"validStatus", false, "VALID_STATUS");
		public final static Property CreateId = new Property(21, String.class,
				"createId", false, "CREATE_ID");
		public final static Property CreateTime = new Property(22, String.class,
				"createTime", false, "CREATE_TIME");
		public final static Property CreateName = new Property(23,
				String.class, "createName", false, "CREATE_NAME");
		public final static Property ModifyId = new Property(24, String.class,
				"modifyId", false, "MODIFY_ID");
		public final static Property ModifyTime = new Property(25,
				String.class, "modifyTime", false, "MODIFY_TIME");
		public final static Property ModifyName = new Property(26,
				String.class, "modifyName", false, "MODIFY_NAME");
		public final static Property HospitalCover = new Property(27,
				String.class, "hospitalCover", false, "HOSPITAL_COVER");
		public final static Property ServiceDetailContent = new Property(28,
				String.class, "serviceDetailContent", false,
				"SERVICE_DETAIL_CONTENT");
		public final static Property BookCount = new Property(29, int.class,
				"bookCount", false, "BOOK_COUNT");
		public final static Property HospitalAddr = new Property(30,
				String.class, "hospitalAddr", false, "HOSPITAL_ADDR");
		public final static Property HospitalLongitude = new Property(31,
				String.class, "hospitalLongitude", false,
				"HOSPITAL_LONGITUDE");
		public final static Property HospitalLatitude = new Property(32,
				String.class, "hospitalLatitude", false,
				"HOSPITAL_LATITUDE");
		public final static Property SellCount = new Property(33, int.class,
				"sellCount", false, "SELL_COUNT");
		public final static Property AutoSendReturnCashRedPacket = new Property(
				34, int.class, "autoSendReturnCashRedPacket", false,
				"AUTO_SEND_RETURN_CASH_RED_PACKET");
		public final static Property HospitalRedPacketTemplateId = new Property(
				35, String.class, "hospitalRedPacketTemplateId", false,
				"HOSPITAL_RED_PACKET_TEMPLATE_ID");
		public final static Property FollowSellerId = new Property(36,
				String.class, "followSellerId", false, "FOLLOW_SELLER_ID");
		public final static Property Longitude = new Property(37, String.class,
				"longitude", false, "LONGITUDE");
		public final static Property Latitude = new Property(38, String.class,
				"latitude", false, "LATITUDE");
		public final static Property BannerCover = new Property(39,
				String.class, "bannerCover", false, "BANNER_COVER");
		public final static Property BannerCoverThumbnail = new Property(40,
				String.class, "bannerCoverThumbnail", false,
				"BANNER_COVER_THUMBNAIL");
		public final static Property ClickCount = new Property(41, int.class,
				"clickCount", false, "CLICK_COUNT");
		public final static Property ViewCount = new Property(42, int.class,
				"viewCount", false, "VIEW_COUNT");
		public final static Property ReturnPercent = new Property(43,
				int.class, "returnPercent", false, "RETURN_PERCENT");
		public final static Property CoverThumbnailWidth = new Property(44,
				int.class, "coverThumbnailWidth", false,
				"COVER_THUMBNAIL_WIDTH");
		public final static Property CoverThumbnailHeight = new Property(45,
				int.class, "coverThumbnailHeight", false,
				"COVER_THUMBNAIL_HEIGHT");
		/**
		 * StoreTime is the only long property and the last ordinal, 46. It is read with getLong
		 * and bound at index 47.
		 */
		public final static Property StoreTime = new Property(46, long.class,
				"storeTime", false, "STORE_TIME");
	}

	/**
	 * With this constructor daoSession stays null, so the deep-loading methods cannot be used on
	 * this instance.
	 */
	public ItemDTODao(DaoConfig config) {
		super(config);
	}

	/**
	 * Passes the session to the base class and also keeps it here for the relation join and for
	 * attachEntity.
	 */
	public ItemDTODao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// Produces either "CREATE TABLE IF NOT EXISTS \"ITEM_DTO\" (...)" or, when ifNotExists is
		// false, a plain CREATE TABLE that fails if the table is already there.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Columns are listed in ordinal order, from ID at 0 to STORE_TIME at 46. Columns backed by
		// Java primitives are NOT NULL because a primitive field cannot hold null. Text columns
		// other than ID allow NULL, which matches the null checks in bindValues and readEntity.
		db.execSQL("CREATE TABLE " + constraint
				+ "\"ITEM_DTO\" ("
				+ "\"ID\" TEXT PRIMARY KEY NOT NULL ,"
				+ "\"NAME\" TEXT," + // 1: name
				"\"DESCRIPTION\" TEXT," + // 2: description
				"\"UNIT_NAME\" TEXT," + // 3: unitName
				"\"COVER\" TEXT," + // 4: cover
				"\"DETAILS_URL_HTML_PATH\" TEXT," + // 5: detailsUrlHtmlPath
				"\"COVER_THUMBNAIL\" TEXT," + // 6: coverThumbnail
				"\"DOCTOR_ID\" TEXT," + // 7: doctorId
				"\"DOCTOR_NAME\" TEXT," + // 8: doctorName
				"\"SORT_ORDER\" INTEGER NOT NULL ," + // 9: sortOrder
				"\"DETAILS_URL\" TEXT," + // 10: detailsUrl
				"\"HOSPITAL_ID\" TEXT," + // 11: hospitalId
				"\"HOSPITAL_NAME\" TEXT," + // 12: hospitalName
				"\"CITY_CODE\" TEXT," + // 13: cityCode
				"\"CITY_NAME\" TEXT," + // 14: cityName
				"\"ITEM_TYPE_ID\" TEXT," + // 15: itemTypeId
				"\"ITEM_TYPE_NAME\" TEXT," + // 16: itemTypeName
				"\"DISCOUNT_PRICE\" INTEGER NOT NULL ," + // 17: discountPrice
				"\"ORIG_PRICE\" INTEGER NOT NULL ," + // 18: origPrice
				"\"RELATE_ITEMID\" TEXT," + // 19: relateItemid
				"\"VALID_STATUS\" INTEGER NOT NULL ," + // 20: validStatus
				"\"CREATE_ID\" TEXT," + // 21: createId
				"\"CREATE_TIME\" TEXT," + // 22: createTime
				"\"CREATE_NAME\" TEXT," + // 23: createName
				"\"MODIFY_ID\" TEXT," + // 24: modifyId
				"\"MODIFY_TIME\" TEXT," + // 25: modifyTime
				"\"MODIFY_NAME\" TEXT," + // 26: modifyName
				"\"HOSPITAL_COVER\" TEXT," + // 27: hospitalCover
				"\"SERVICE_DETAIL_CONTENT\" TEXT," + // 28: serviceDetailContent
				"\"BOOK_COUNT\" INTEGER NOT NULL ," + // 29: bookCount
				"\"HOSPITAL_ADDR\" TEXT," + // 30: hospitalAddr
				"\"HOSPITAL_LONGITUDE\" TEXT," + // 31: hospitalLongitude
				"\"HOSPITAL_LATITUDE\" TEXT," + // 32: hospitalLatitude
				"\"SELL_COUNT\" INTEGER NOT NULL ," + // 33: sellCount
				"\"AUTO_SEND_RETURN_CASH_RED_PACKET\" INTEGER NOT NULL ," + // 34:
				// autoSendReturnCashRedPacket
				"\"HOSPITAL_RED_PACKET_TEMPLATE_ID\" TEXT," + // 35:
				// hospitalRedPacketTemplateId
				"\"FOLLOW_SELLER_ID\" TEXT," + // 36: followSellerId
				"\"LONGITUDE\" TEXT," + // 37: longitude
				"\"LATITUDE\" TEXT," + // 38: latitude
				"\"BANNER_COVER\" TEXT," + // 39: bannerCover
				"\"BANNER_COVER_THUMBNAIL\" TEXT," + // 40: bannerCoverThumbnail
				"\"CLICK_COUNT\" INTEGER NOT NULL ," + // 41: clickCount
				"\"VIEW_COUNT\" INTEGER NOT NULL ," + // 42: viewCount
				"\"RETURN_PERCENT\" INTEGER NOT NULL ," + // 43: returnPercent
				"\"COVER_THUMBNAIL_WIDTH\" INTEGER NOT NULL ," + // 44: coverThumbnailWidth
				"\"COVER_THUMBNAIL_HEIGHT\" INTEGER NOT NULL ," + // 45: coverThumbnailHeight
				"\"STORE_TIME\" INTEGER NOT NULL );"); // 46: storeTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// With ifExists false the statement fails when the table does not exist; with true it does
		// nothing in that case.
		String sql = "DROP TABLE "
				+ (ifExists ? "IF EXISTS " : "")
				+ "\"ITEM_DTO\"";
		db.execSQL(sql);
	}

	/**
	 * Fills a prepared insert or update statement whose parameters follow the column order.
	 * Clearing the bindings first means a null string field leaves its parameter as SQL NULL,
	 * instead of carrying over a value bound for an earlier entity on the same statement.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, ItemDTO entity) {
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			// SQLite parameter indexes start at 1, so the id, ordinal 0, goes to index 1. Every
			// later index is its property ordinal plus one.
			stmt.bindString(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(3, description);
		}

		String unitName = entity.getUnitName();
		if (unitName != null) {
			stmt.bindString(4, unitName);
		}

		String cover = entity.getCover();
		if (cover != null) {
			stmt.bindString(5, cover);
		}

		String detailsUrlHtmlPath = entity.getDetailsUrlHtmlPath();
		if (detailsUrlHtmlPath != null) {
			stmt.bindString(6, detailsUrlHtmlPath);
		}

		String coverThumbnail = entity.getCoverThumbnail();
		if (coverThumbnail != null) {
			stmt.bindString(7, coverThumbnail);
		}

		String doctorId = entity.getDoctorId();
		if (doctorId != null) {
			stmt.bindString(8, doctorId);
		}

		String doctorName = entity.getDoctorName();
		if (doctorName != null) {
			stmt.bindString(9, doctorName);
		}
		// Primitive fields are bound every time, with no null branch. For example, sortOrder has
		// ordinal 9 and is bound at index 10.
		stmt.bindLong(10, entity.getSortOrder());

		String detailsUrl = entity.getDetailsUrl();
		if (detailsUrl != null) {
			stmt.bindString(11, detailsUrl);
		}

		String hospitalId = entity.getHospitalId();
		if (hospitalId != null) {
			stmt.bindString(12, hospitalId);
		}

		String hospitalName = entity.getHospitalName();
		if (hospitalName != null) {
			stmt.bindString(13, hospitalName);
		}

		String cityCode = entity.getCityCode();
		if (cityCode != null) {
			stmt.bindString(14, cityCode);
		}

		String cityName = entity.getCityName();
		if (cityName != null) {
			stmt.bindString(15, cityName);
		}

		String itemTypeId = entity.getItemTypeId();
		if (itemTypeId != null) {
			stmt.bindString(16, itemTypeId);
		}

		String itemTypeName = entity.getItemTypeName();
		if (itemTypeName != null) {
			stmt.bindString(17, itemTypeName);
		}
		// discountPrice and origPrice, ordinals 17 and 18, bind at 18 and 19, just after
		// itemTypeName at 17.
		stmt.bindLong(18, entity.getDiscountPrice());
		stmt.bindLong(19, entity.getOrigPrice());

		String relateItemid = entity.getRelateItemid();
		if (relateItemid != null) {
			stmt.bindString(20, relateItemid);
		}
		// validStatus is an int, so it always binds a value at index 21 and its NOT NULL column
		// constraint is met.
		stmt.bindLong(21, entity.getValidStatus());

		String createId = entity.getCreateId();
		if (createId != null) {
			stmt.bindString(22, createId);
		}

		String createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindString(23, createTime);
		}

		String createName = entity.getCreateName();
		if (createName != null) {
			stmt.bindString(24, createName);
		}

		String modifyId = entity.getModifyId();
		if (modifyId != null) {
			stmt.bindString(25, modifyId);
		}

		String modifyTime = entity.getModifyTime();
		if (modifyTime != null) {
			stmt.bindString(26, modifyTime);
		}

		String modifyName = entity.getModifyName();
		if (modifyName != null) {
			stmt.bindString(27, modifyName);
		}

		String hospitalCover = entity.getHospitalCover();
		if (hospitalCover != null) {
			stmt.bindString(28, hospitalCover);
		}

		String serviceDetailContent = entity.getServiceDetailContent();
		if (serviceDetailContent != null) {
			stmt.bindString(29, serviceDetailContent);
		}
		// bookCount, ordinal 29, sits between serviceDetailContent at 29 and hospitalAddr at 31.
		stmt.bindLong(30, entity.getBookCount());

		String hospitalAddr = entity.getHospitalAddr();
		if (hospitalAddr != null) {
			stmt.bindString(31, hospitalAddr);
		}

		String hospitalLongitude = entity.getHospitalLongitude();
		if (hospitalLongitude != null) {
			stmt.bindString(32, hospitalLongitude);
		}

		String hospitalLatitude = entity.getHospitalLatitude();
		if (hospitalLatitude != null) {
			stmt.bindString(33, hospitalLatitude);
		}
		// sellCount and autoSendReturnCashRedPacket are ints bound at 34 and 35, so the NOT NULL
		// constraints on their columns are met.
		stmt.bindLong(34, entity.getSellCount());
		stmt.bindLong(35, entity.getAutoSendReturnCashRedPacket());

		String hospitalRedPacketTemplateId = entity
				.getHospitalRedPacketTemplateId();
		if (hospitalRedPacketTemplateId != null) {
			// This text value is also the join key that getSelectDeep matches against the template
			// table's ID. Leaving it null stores NULL, and the LEFT JOIN then finds no template
			// row.
			stmt.bindString(36, hospitalRedPacketTemplateId);
		}

		String followSellerId = entity.getFollowSellerId();
		if (followSellerId != null) {
			stmt.bindString(37, followSellerId);
		}

		String longitude = entity.getLongitude();
		if (longitude != null) {
			stmt.bindString(38, longitude);
		}

		String latitude = entity.getLatitude();
		if (latitude != null) {
			stmt.bindString(39, latitude);
		}

		String bannerCover = entity.getBannerCover();
		if (bannerCover != null) {
			stmt.bindString(40, bannerCover);
		}

		String bannerCoverThumbnail = entity.getBannerCoverThumbnail();
		if (bannerCoverThumbnail != null) {
			stmt.bindString(41, bannerCoverThumbnail);
		}
		// The remaining six primitives, from clickCount to storeTime, bind at consecutive indexes
		// 42 to 47, which closes the 47-parameter layout.
		stmt.bindLong(42, entity.getClickCount());
		stmt.bindLong(43, entity.getViewCount());
		stmt.bindLong(44, entity.getReturnPercent());
		stmt.bindLong(45, entity.getCoverThumbnailWidth());
		stmt.bindLong(46, entity.getCoverThumbnailHeight());
		// storeTime is a long and is bound as the last parameter, so the statement must declare
		// exactly 47 placeholders.
		stmt.bindLong(47, entity.getStoreTime());
	}

	/**
	 * Performs the same binding on a raw SQLiteStatement, with the same indexes and the same null
	 * rules. Both overloads must be edited together, or the two statement paths will write
	 * different layouts.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, ItemDTO entity) {
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(3, description);
		}

		String unitName = entity.getUnitName();
		if (unitName != null) {
			stmt.bindString(4, unitName);
		}

		String cover = entity.getCover();
		if (cover != null) {
			stmt.bindString(5, cover);
		}

		String detailsUrlHtmlPath = entity.getDetailsUrlHtmlPath();
		if (detailsUrlHtmlPath != null) {
			stmt.bindString(6, detailsUrlHtmlPath);
		}

		String coverThumbnail = entity.getCoverThumbnail();
		if (coverThumbnail != null) {
			stmt.bindString(7, coverThumbnail);
		}

		String doctorId = entity.getDoctorId();
		if (doctorId != null) {
			stmt.bindString(8, doctorId);
		}

		String doctorName = entity.getDoctorName();
		if (doctorName != null) {
			stmt.bindString(9, doctorName);
		}
		// As in the other overload, sortOrder is bound unconditionally at index 10.
		stmt.bindLong(10, entity.getSortOrder());

		String detailsUrl = entity.getDetailsUrl();
		if (detailsUrl != null) {
			stmt.bindString(11, detailsUrl);
		}

		String hospitalId = entity.getHospitalId();
		if (hospitalId != null) {
			stmt.bindString(12, hospitalId);
		}

		String hospitalName = entity.getHospitalName();
		if (hospitalName != null) {
			stmt.bindString(13, hospitalName);
		}

		String cityCode = entity.getCityCode();
		if (cityCode != null) {
			stmt.bindString(14, cityCode);
		}

		String cityName = entity.getCityName();
		if (cityName != null) {
			stmt.bindString(15, cityName);
		}

		String itemTypeId = entity.getItemTypeId();
		if (itemTypeId != null) {
			stmt.bindString(16, itemTypeId);
		}

		String itemTypeName = entity.getItemTypeName();
		if (itemTypeName != null) {
			stmt.bindString(17, itemTypeName);
		}
		stmt.bindLong(18, entity.getDiscountPrice());
		stmt.bindLong(19, entity.getOrigPrice());

		String relateItemid = entity.getRelateItemid();
		if (relateItemid != null) {
			stmt.bindString(20, relateItemid);
		}
		stmt.bindLong(21, entity.getValidStatus());

		String createId = entity.getCreateId();
		if (createId != null) {
			stmt.bindString(22, createId);
		}

		String createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindString(23, createTime);
		}

		String createName = entity.getCreateName();
		if (createName != null) {
			stmt.bindString(24, createName);
		}

		String modifyId = entity.getModifyId();
		if (modifyId != null) {
			stmt.bindString(25, modifyId);
		}

		String modifyTime = entity.getModifyTime();
		if (modifyTime != null) {
			stmt.bindString(26, modifyTime);
		}

		String modifyName = entity.getModifyName();
		if (modifyName != null) {
			stmt.bindString(27, modifyName);
		}

		String hospitalCover = entity.getHospitalCover();
		if (hospitalCover != null) {
			stmt.bindString(28, hospitalCover);
		}

		String serviceDetailContent = entity.getServiceDetailContent();
		if (serviceDetailContent != null) {
			stmt.bindString(29, serviceDetailContent);
		}
		stmt.bindLong(30, entity.getBookCount());

		String hospitalAddr = entity.getHospitalAddr();
		if (hospitalAddr != null) {
			stmt.bindString(31, hospitalAddr);
		}

		String hospitalLongitude = entity.getHospitalLongitude();
		if (hospitalLongitude != null) {
			stmt.bindString(32, hospitalLongitude);
		}

		String hospitalLatitude = entity.getHospitalLatitude();
		if (hospitalLatitude != null) {
			stmt.bindString(33, hospitalLatitude);
		}
		stmt.bindLong(34, entity.getSellCount());
		// autoSendReturnCashRedPacket is bound as a long even though the property is an int.
		stmt.bindLong(35, entity.getAutoSendReturnCashRedPacket());

		String hospitalRedPacketTemplateId = entity
				.getHospitalRedPacketTemplateId();
		if (hospitalRedPacketTemplateId != null) {
			stmt.bindString(36, hospitalRedPacketTemplateId);
		}

		String followSellerId = entity.getFollowSellerId();
		if (followSellerId != null) {
			stmt.bindString(37, followSellerId);
		}

		String longitude = entity.getLongitude();
		if (longitude != null) {
			stmt.bindString(38, longitude);
		}

		String latitude = entity.getLatitude();
		if (latitude != null) {
			stmt.bindString(39, latitude);
		}

		String bannerCover = entity.getBannerCover();
		if (bannerCover != null) {
			stmt.bindString(40, bannerCover);
		}

		String bannerCoverThumbnail = entity.getBannerCoverThumbnail();
		if (bannerCoverThumbnail != null) {
			stmt.bindString(41, bannerCoverThumbnail);
		}
		stmt.bindLong(42, entity.getClickCount());
		stmt.bindLong(43, entity.getViewCount());
		stmt.bindLong(44, entity.getReturnPercent());
		stmt.bindLong(45, entity.getCoverThumbnailWidth());
		stmt.bindLong(46, entity.getCoverThumbnailHeight());
		// The last bind, storeTime at index 47, mirrors the other overload exactly.
		stmt.bindLong(47, entity.getStoreTime());
	}

	/**
	 * Runs the base attach first and then gives the entity this DAO's session through
	 * __setDaoSession. On a DAO built without a session, null is passed.
	 */
	@Override
	protected final void attachEntity(ItemDTO entity) {
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public String readKey(final Cursor cursor, final int offset) {
		// The key is the text in column offset + 0, the ID column. An SQL NULL there yields a null
		// key rather than a string.
		return cursor.isNull(offset + 0) ? null : cursor
				.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ItemDTO readEntity(final Cursor cursor, final int offset) {
		// Arguments are passed positionally and must match the ItemDTO constructor's parameter
		// order. offset lets the entity's columns start partway through a row; with offset 0,
		// column 17 is discountPrice. Primitive columns use getInt and getLong with no isNull
		// check, relying on their NOT NULL constraints.
		ItemDTO entity = new ItemDTO(//
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitName
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detailsUrlHtmlPath
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coverThumbnail
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // doctorId
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // doctorName
				cursor.getInt(offset + 9), // sortOrder
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // detailsUrl
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hospitalId
				cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hospitalName
				cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cityCode
				cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cityName
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // itemTypeId
				cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // itemTypeName
				cursor.getInt(offset + 17), // discountPrice
				cursor.getInt(offset + 18), // origPrice
				cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // relateItemid
				cursor.getInt(offset + 20), // validStatus
				cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // createId
				cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // createTime
				cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // createName
				cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // modifyId
				cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // modifyTime
				cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // modifyName
				cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // hospitalCover
				cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // serviceDetailContent
				cursor.getInt(offset + 29), // bookCount
				cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // hospitalAddr
				cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // hospitalLongitude
				cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // hospitalLatitude
				cursor.getInt(offset + 33), // sellCount
				cursor.getInt(offset + 34), // autoSendReturnCashRedPacket
				cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // hospitalRedPacketTemplateId
				cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // followSellerId
				cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // longitude
				cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // latitude
				cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // bannerCover
				cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // bannerCoverThumbnail
				cursor.getInt(offset + 41), // clickCount
				cursor.getInt(offset + 42), // viewCount
				cursor.getInt(offset + 43), // returnPercent
				cursor.getInt(offset + 44), // coverThumbnailWidth
				cursor.getInt(offset + 45), // coverThumbnailHeight
				cursor.getLong(offset + 46) // storeTime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(final Cursor cursor, final ItemDTO entity,
			final int offset) {
		// Overwrites every field of an existing entity in place, id included, with the same
		// offsets and null handling as the constructing overload above.
		entity.setId(cursor.isNull(offset + 0) ? null
				: cursor.getString(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null
				: cursor.getString(offset + 1));
		entity.setDescription(cursor.isNull(offset + 2) ? null
				: cursor.getString(offset + 2));
		entity.setUnitName(cursor.isNull(offset + 3) ? null
				: cursor.getString(offset + 3));
		entity.setCover(cursor.isNull(offset + 4) ? null
				: cursor.getString(offset + 4));
		entity.setDetailsUrlHtmlPath(cursor.isNull(offset + 5) ? null
				: cursor.getString(offset + 5));
		entity.setCoverThumbnail(cursor.isNull(offset + 6) ? null
				: cursor.getString(offset + 6));
		entity.setDoctorId(cursor.isNull(offset + 7) ? null
				: cursor.getString(offset + 7));
		entity.setDoctorName(cursor.isNull(offset + 8) ? null
				: cursor.getString(offset + 8));
		// sortOrder is read from offset + 9, the first primitive column, with no null check.
		entity.setSortOrder(cursor.getInt(offset + 9));
		entity.setDetailsUrl(cursor.isNull(offset + 10) ? null
				: cursor.getString(offset + 10));
		entity.setHospitalId(cursor.isNull(offset + 11) ? null
				: cursor.getString(offset + 11));
		entity.setHospitalName(cursor.isNull(offset + 12) ? null
				: cursor.getString(offset + 12));
		entity.setCityCode(cursor.isNull(offset + 13) ? null
				: cursor.getString(offset + 13));
		entity.setCityName(cursor.isNull(offset + 14) ? null
				: cursor.getString(offset + 14));
		entity.setItemTypeId(cursor.isNull(offset + 15) ? null
				: cursor.getString(offset + 15));
		entity.setItemTypeName(cursor.isNull(offset + 16) ? null
				: cursor.getString(offset + 16));
		// discountPrice and origPrice come from offsets 17 and 18, next to each other as in the
		// table.
		entity.setDiscountPrice(cursor.getInt(offset + 17));
		entity.setOrigPrice(cursor.getInt(offset + 18));
		entity.setRelateItemid(cursor.isNull(offset + 19) ? null
				: cursor.getString(offset + 19));
		entity.setValidStatus(cursor.getInt(offset + 20));
		entity.setCreateId(cursor.isNull(offset + 21) ? null
				: cursor.getString(offset + 21));
		entity.setCreateTime(cursor.isNull(offset + 22) ? null
				: cursor.getString(offset + 22));
		entity.setCreateName(cursor.isNull(offset + 23) ? null
				: cursor.getString(offset + 23));
		entity.setModifyId(cursor.isNull(offset + 24) ? null
				: cursor.getString(offset + 24));
		entity.setModifyTime(cursor.isNull(offset + 25) ? null
				: cursor.getString(offset + 25));
		entity.setModifyName(cursor.isNull(offset + 26) ? null
				: cursor.getString(offset + 26));
		entity.setHospitalCover(cursor.isNull(offset + 27) ? null
				: cursor.getString(offset + 27));
		entity.setServiceDetailContent(cursor.isNull(offset + 28) ? null
				: cursor.getString(offset + 28));
		entity.setBookCount(cursor.getInt(offset + 29));
		entity.setHospitalAddr(cursor.isNull(offset + 30) ? null
				: cursor.getString(offset + 30));
		entity.setHospitalLongitude(cursor.isNull(offset + 31) ? null
				: cursor.getString(offset + 31));
		entity.setHospitalLatitude(cursor.isNull(offset + 32) ? null
				: cursor.getString(offset + 32));
		entity.setSellCount(cursor.getInt(offset + 33));
		// autoSendReturnCashRedPacket is read as an int from offset + 34, although bindValues
		// writes it as a long.
		entity.setAutoSendReturnCashRedPacket(cursor.getInt(offset + 34));
		entity.setHospitalRedPacketTemplateId(cursor.isNull(offset + 35) ? null
				: cursor.getString(offset + 35));
		entity.setFollowSellerId(cursor.isNull(offset + 36) ? null
				: cursor.getString(offset + 36));
		entity.setLongitude(cursor.isNull(offset + 37) ? null
				: cursor.getString(offset + 37));
		entity.setLatitude(cursor.isNull(offset + 38) ? null
				: cursor.getString(offset + 38));
		entity.setBannerCover(cursor.isNull(offset + 39) ? null
				: cursor.getString(offset + 39));
		entity.setBannerCoverThumbnail(cursor.isNull(offset + 40) ? null
				: cursor.getString(offset + 40));
		entity.setClickCount(cursor.getInt(offset + 41));
		entity.setViewCount(cursor.getInt(offset + 42));
		entity.setReturnPercent(cursor.getInt(offset + 43));
		entity.setCoverThumbnailWidth(cursor.getInt(offset + 44));
		entity.setCoverThumbnailHeight(cursor.getInt(offset + 45));
		// storeTime is the only column read with getLong, which keeps the full 64-bit value.
		entity.setStoreTime(cursor.getLong(offset + 46));
	}

	/** @inheritdoc */
	@Override
	protected final String updateKeyAfterInsert(ItemDTO entity, long rowId) {
		// The key is the entity's own text id, so the SQLite rowId from the insert is ignored and
		// the entity is returned unchanged.
		return entity.getId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(ItemDTO entity) {
		// A null entity yields a null key instead of an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(ItemDTO entity) {
		// Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
		// entity. The result is true exactly when id is set.
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets the base class run update statements for ItemDTO rows.
		return true;
	}

	/**
	 * Caches the SELECT ... LEFT JOIN prefix shared by loadDeep and queryDeep. It stays null until
	 * getSelectDeep first builds it.
	 */
	private String selectDeep;

	protected String getSelectDeep() {
		// The prefix is built on the first call and reused afterwards, so later schema changes to
		// either table are not picked up by an existing instance.
		if (selectDeep == null) {
			StringBuilder builder = new StringBuilder("SELECT ");
			// The item columns come first, under alias T, and the template columns follow under
			// alias T0. loadCurrentDeep depends on this order to find where the second set starts.
			SqlUtils.appendColumns(builder, "T", getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T0", daoSession
					.getHospitalRedPacketTemplateDTODao().getAllColumns());
			builder.append(" FROM ITEM_DTO T");
			// A LEFT JOIN keeps items whose template id is NULL or has no match; their T0 columns
			// come back NULL. The join compares the item's HOSPITAL_RED_PACKET_TEMPLATE_ID text
			// with the template's ID.
			builder.append(" LEFT JOIN HOSPITAL_RED_PACKET_TEMPLATE_DTO T0 ON T.\"HOSPITAL_RED_PACKET_TEMPLATE_ID\"=T0.\"ID\"");
			// The trailing space lets loadDeep append "WHERE " and lets queryDeep append its
			// clause straight onto the prefix.
			builder.append(' ');
			selectDeep = builder.toString();
		}
		return selectDeep;
	}

	/**
	 * Reads one joined row. The ItemDTO comes from the columns starting at index 0, and the
	 * template comes from the columns that follow all of this table's columns.
	 */
	protected ItemDTO loadCurrentDeep(Cursor cursor, boolean lock) {
		ItemDTO entity = loadCurrent(cursor, 0, lock);
		// With the 47 ITEM_DTO columns, the template's first column sits at cursor index 47.
		int offset = getAllColumns().length;

		HospitalRedPacketTemplateDTO hospitalRedPacketTemplateDTO = loadCurrentOther(
				daoSession.getHospitalRedPacketTemplateDTODao(), cursor, offset);
		// Stores whatever loadCurrentOther produced for the joined columns as the item's template
		// relation.
		entity.setHospitalRedPacketTemplateDTO(hospitalRedPacketTemplateDTO);

		return entity;
	}

	/**
	 * Looks up one item by primary key together with its joined template. A null key returns null
	 * without running a query.
	 */
	public ItemDTO loadDeep(Long key) {
		assertSinglePk();
		if (key == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder(getSelectDeep());
		builder.append("WHERE ");
		// Appends an equality against a ? placeholder for each primary-key column, here only
		// T."ID", so the query filters on the item's own ID rather than the template's.
		SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
		String sql = builder.toString();

		// The key is passed as its decimal string, for example 42 becomes "42", as the single
		// selection argument that binds to the ? placeholder.
		String[] keyArray = new String[] { key.toString() };
		Cursor cursor = db.rawQuery(sql, keyArray);

		try {
			// No row returns null. More than one row throws IllegalStateException, and the message
			// includes the count, for example 2.
			boolean available = cursor.moveToFirst();
			if (!available) {
				return null;
			} else if (!cursor.isLast()) {
				throw new IllegalStateException(
						"Expected unique result, but count was "
								+ cursor.getCount());
			}
			// lock is true here because this single-row path holds no identity-scope lock of its
			// own, unlike loadAllDeepFromCursor.
			return loadCurrentDeep(cursor, true);
		} finally {
			// The cursor is closed on every path, including the early null return and the
			// exception.
			cursor.close();
		}
	}

	/** Reads all available rows from the given cursor and returns a list of new ItemDTO objects. */
	public List<ItemDTO> loadAllDeepFromCursor(Cursor cursor) {
		// The count presizes the list and tells the identity scope how many entries to reserve
		// room for.
		int count = cursor.getCount();
		List<ItemDTO> list = new ArrayList<ItemDTO>(count);

		if (cursor.moveToFirst()) {
			// The identity scope is locked once for the whole loop rather than once per row. That
			// is why each row is loaded with lock false, and why the unlock sits in finally so it
			// still happens if a row throws.
			if (identityScope != null) {
				identityScope.lock();
				identityScope.reserveRoom(count);
			}
			try {
				do {
					list.add(loadCurrentDeep(cursor, false));
				} while (cursor.moveToNext());
			} finally {
				if (identityScope != null) {
					identityScope.unlock();
				}
			}
		}
		// An empty cursor skips the lock and the loop and returns an empty list. This method does
		// not close the cursor.
		return list;
	}

	/**
	 * Wraps loadAllDeepFromCursor and closes the cursor whether loading succeeds or throws.
	 */
	protected List<ItemDTO> loadDeepAllAndCloseCursor(Cursor cursor) {
		try {
			return loadAllDeepFromCursor(cursor);
		} finally {
			cursor.close();
		}
	}

	/** A raw-style query where you can pass any WHERE clause and arguments. */
	public List<ItemDTO> queryDeep(String where, String... selectionArg) {
		// where is appended directly after the join, so it must begin with its own keyword, for
		// example queryDeep("WHERE T.\"CITY_CODE\"=?", code). Columns must be qualified with T or
		// T0 where both tables share a name, such as ID. Each selectionArg binds to a ?
		// placeholder in order.
		Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
		return loadDeepAllAndCloseCursor(cursor);
	}

}
