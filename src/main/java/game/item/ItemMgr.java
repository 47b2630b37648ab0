/*
 * Static helpers that build Goods and Skill objects and read their names, descriptions, prices,
 * icons and stat bonuses from the Data tables. A Goods is identified by a packed int key holding
 * its kind (equipment or item), table id and level, plus a counter for stack size. Each lookup
 * takes the kind and id separately and routes to the equipment or item table. The save and read
 * pairs use a fixed binary layout, so each read must mirror its save in order.
 */
package game.item;

import com.data.Data;
import com.util.dDebug;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 物品专门封装统一的接口
 */
public class ItemMgr {

	/**
	 * 道具的类型
	 */
	public final static short ITEM_TYPE = 1;
	/**
	 * 装备的类型
	 */
	public final static short EQUIP_TYPE = 0;
	/**
	 * The masks split the Goods key into fields: level in bits 16-19, table id in bits 20-27 and
	 * kind in bits 28-31.
	 */
	private final static int   KE_level   = 0xf<<16;
	private final static int   KE_id      = 0xff<<20;
	private final static int   KE_detailType   = 0xf<<28;
	
	
	/**
	 * Returns null unless type is 0 or 1, id is not negative and level is 0..2. A new stack always
	 * starts with counter 1.
	 */
	public static final Goods createGoods(short type,short id,byte level){
		Goods good = null;
		if (id < 0 || type < 0 || type >1 || level < 0 || level > 2) {
			return good;
		}
		good = new Goods();
		// Stores kind, id and level into the key field selected by each mask.
		good.setKeyPro(KE_detailType, type);
		good.setKeyPro(KE_id, id);
		good.setKeyPro(KE_level, level);
		good.counter=1;
		return good;
	}
	//按goodid来生成key;
	public static final int getAKeyByID4Item(short id){
		// Uses the bit positions of KE_detailType and KE_id for an item at level 0: id 5 gives
		// (1<<28)|(5<<20) = 0x10500000. Ids above 255 reach past the 8-bit id field into the kind
		// bits.
		return (ITEM_TYPE<<28)|(id<<20);
	}
	//在道具生成的基础上重置item的数量
	public static final Goods getCopyGoods(Goods oldOne){
		if (oldOne == null) {
			return null;
		}
		// Only the key is carried over, so the copy keeps kind, id and level but is always a
		// single unit whatever the old counter.
		Goods good = new Goods();
		good.key = oldOne.key;
		good.counter=1;
		return good;
	}
	/**
	 * 传入 类型和id返回 字符串
	 * 防止两个参数错位
	 * @param type 类型
	 * @param id    在表中的ID
	 * @return	名称
	 */
	public final static String getGoodsName(short type,short id){
		// In the name tables, column 0 is the name, 1 the long text and 2 the one-line text. Any
		// other type returns the literal "type error", while an out-of-range id still throws from
		// the array access.
		switch (type) {
		case EQUIP_TYPE:
			return Data.STR_EQUIP_NAMES[id][0];
		case ITEM_TYPE:
			return Data.STR_GOODS_NAMES[id][0];
		}
		return "type error";
	}
	/**
	 * 传入 类型和id返回 字符串
	 * 防止两个参数错位
	 * @param type 类型
	 * @param id    在表中的ID
	 * @return	一句话的描述
	 */
	public final static String getGoodsBriefDesc(short type,short id){
		switch (type) {
		case EQUIP_TYPE:
			return Data.STR_EQUIP_NAMES[id][2];
		case ITEM_TYPE:
			return Data.STR_GOODS_NAMES[id][2];
		}
		return "type error";
	}
	/**
	 * 依次返回例如下面的描述
	 * {"name",[",effect"],"desc"}
	 */
	public final static String getDescInfo(short type,short id)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[C=3]").append(ItemMgr.getGoodsName(type,id)).append("[/C]").append("[/N]");
		
		// For an unknown type this row is null and the stat line stays empty. Only the first 12
		// entries are read and only positive ones are shown: a row with 15 at index 2 adds that
		// property's name followed by "+15 ".
		short[] tempPro= getGoodsAffectedPro(type,id);
		for(byte i=0;tempPro !=null && i<12;i++)
		{
			if (tempPro[i]>0) {
				sb.append(Data.STR_ROLE_PROPERTY_NAMES[i]).append("+").append(tempPro[i]).append(" ");
			}
		}
		sb.append("[/N]").append("[C=7]").append(ItemMgr.getGoodsDesc(type,id)).append("[/C]");
		
		return sb.toString();
	}
	/**
	 * 传入 类型和id返回 字符串
	 * 防止两个参数错位
	 * @param type 类型
	 * @param id    在表中的ID
	 * @return	详细的描述
	 */
	public final static String getGoodsDesc(short type,short id){
		switch (type) {
		case EQUIP_TYPE:
			return Data.STR_EQUIP_NAMES[id][1];
		case ITEM_TYPE:
			return Data.STR_GOODS_NAMES[id][1];
		}
		return "type error";
	}
	public final static short getGoodsPrice(short type,short id){
		switch (type) {
		case EQUIP_TYPE:
			return Data.EQUIP_INFO[id][1];
		case ITEM_TYPE:
			return Data.GOODS_INFO[id][1];
		}
		// An unknown type logs an error and returns -1, as do the detail-type and icon getters. In
		// EQUIP_INFO and GOODS_INFO, column 0 is the icon, 1 the price and 3 the detail type.
		dDebug.error("ItemMgr.getGoodsPrice() type error");
		return -1;
	}
	public final static short getGoodsDetailType(short type,short id){
		switch (type) {
		case EQUIP_TYPE:
			return Data.EQUIP_INFO[id][3];
		case ITEM_TYPE:
			return Data.GOODS_INFO[id][3];
		}
		dDebug.error("ItemMgr.getGoodsDetailType() type error");
		return -1;
	}
	
	public final static short[] getGoodsAffectState(short id){
		return Data.GOODS_AFFECTED_STATE[id];
	}
	public final static short getGoodsIconID(short type,short id){
		switch (type) {
		case EQUIP_TYPE:
			return Data.EQUIP_INFO[id][0];
		case ITEM_TYPE:
			return Data.GOODS_INFO[id][0];
		}
		dDebug.error("ItemMgr.getGoodsIconID() type error");
		return -1;
	}
	public final static short[] getGoodsAffectedPro(short type,short id){
		switch (type) {
		case EQUIP_TYPE:
			return Data.EQUIP_AFFECTED_PROPERTY[id];
		case ITEM_TYPE:
			return 	Data.GOODS_AFFECTED_PROPERTY[id];
		}
		dDebug.error("ItemMgr.getAffectedPro() type error");
		return null;
	}
	/**
	 * @param dealer_id
	 * @return [equip...,items...]
	 */
	public final static Goods[] getShopGoods(int dealer_id)
	{
		// Equipment comes first: 2 equipment ids and 3 item ids give 5 entries, with equipment at
		// 0-1 and items at 2-4, all at level 0. An entry is null where createGoods rejects the id.
		int ec = Data.DEALER_EQUIP[dealer_id].length;
		int gc = Data.DEALER_GOODS[dealer_id].length;
		Goods[] goods= new Goods[ec+gc];
		int index = 0;
		for (int i = 0; i < ec; i++) {
			goods[index++] = createGoods(EQUIP_TYPE,Data.DEALER_EQUIP[dealer_id][i],(byte)0);
		}
		for (int i = 0; i < gc; i++) {
			goods[index++] = createGoods(ITEM_TYPE,Data.DEALER_GOODS[dealer_id][i],(byte)0);
		}
		return goods;
	}
	public final static Goods[] getShopEquip(int dealer_id){
		Goods[] goods = new Goods[Data.DEALER_EQUIP[dealer_id].length];
		for (int i = 0; i < Data.DEALER_EQUIP[dealer_id].length; i++) {
			goods[i] = createGoods(EQUIP_TYPE,Data.DEALER_EQUIP[dealer_id][i],(byte)0);
		}
		return goods;
	}
	public final static Goods[] getShopItems(int dealer_id){
		Goods[] goods = new Goods[Data.DEALER_GOODS[dealer_id].length];
		for (int i = 0; i < Data.DEALER_GOODS[dealer_id].length; i++) {
			goods[i] = createGoods(ITEM_TYPE,Data.DEALER_GOODS[dealer_id][i],(byte)0);
		}
		return goods;
	}
	public final static short[] getShopSkill(int dealer_id){
		return Data.DEALER_SKILL[dealer_id];
	}
	
	/**
	 * @param id 每个dealer的id
	 * @return [skill[],equip[],items[]]
	 */
	public final static short[][] getShopData(int id){
		// The rows are the table arrays themselves, so writing into the result changes the dealer
		// data.
		short[][] t=new short[3][];
		t[0]=Data.DEALER_SKILL[id];
		t[1]=Data.DEALER_EQUIP[id];
		t[2]=Data.DEALER_GOODS[id];
		return t;
	}
	
	//最大技能数是 3个
	public static Skill[] getHeroSkill(byte heroType){
		// Slot i reads its skill id from ROLE_INFO column i*2+3 (3, 5, 7), but only column 3 is
		// tested: if it is negative, all three slots stay null.
		Skill[] skills = new Skill[3];
		for (byte i = 0; i < skills.length; i++) {
			if (Data.ROLE_INFO[heroType][3] >= 0) {
				skills[i] = ItemMgr.createSkill(Data.ROLE_INFO[heroType][i*2+3]);
			}
		}
		return skills;
	}
	public final static Skill createSkill(short id)
	{
		Skill skill = new Skill();
		skill.id=id;
		return skill;
	}
	public final static String getSkillName(short id){
		return Data.STR_SKILL_NAMES[id][0];
	}
	
	public final static String getSkillBriefDesc(short id){
		return Data.STR_SKILL_NAMES[id][2];
	}
	
	public final static String getSkillDesc(short id){
		return Data.STR_SKILL_NAMES[id][1];
	}
	
	/**
	 * SKILL_INFO columns read here: 0 icon, 1 detail type, 6 price.
	 */
	public final static short getSkillPrice(short id){
		return Data.SKILL_INFO[id][6];
	}
	
	public final static short getSkillDetailType(short id){
		return Data.SKILL_INFO[id][1];
	}
	
	public final static short getSkillIconID(short id){
		return Data.SKILL_INFO[id][0];
	}
	
	public final static short[] getSkillAffectedPro(short id){
		return Data.SKILL_AFFECTED_PROPERTY[id];
	}

	//文件操作区
	public final static void saveAGood(Goods good, DataOutputStream os) throws Exception{
		// The record is a 4-byte key then a 2-byte counter, and readAGood reads them back in that
		// order.
		os.writeInt(good.key);
		os.writeShort(good.counter);
	}
	public final static Goods readAGood(DataInputStream is) throws Exception{
		Goods good = new Goods();
		good.key=is.readInt();
		good.counter=is.readShort();
		return good;
	}
	public final static void saveASkill(Skill skill, DataOutputStream os)throws Exception {
		// A missing skill is written as -1 and read back as null, so a skill whose id is -1 cannot
		// round-trip.
		if (skill == null) {
			os.writeShort(-1);
		}else {
			os.writeShort(skill.id);
		}
	}
	public final static Skill readASkill(DataInputStream is)throws Exception{
		short skillId = is.readShort();
		return skillId==-1?null:ItemMgr.createSkill(skillId);
	}
}
