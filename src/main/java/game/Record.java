/*
 * Saves and restores game progress in device record stores. saveToRMS serializes shared static
 * state (hero, level, script variables, scores, unlocks, item counts and purchases) through
 * getRMSBytes and stores the bytes at a record number. readFromRMS fetches that record and passes
 * it to parseRMSBytes, which writes the values back into the same static fields. Each store has
 * one byte layout, so the write order and the read order must stay in step.
 */
package game;

import game.object.XHero;
import game.script.Script;
import game.ui.GameUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import yc.ydkz.appydmm.Billing;

public class Record 
{
    public final static byte RECORD_ID_1 = 1;
    
    public final static  String DB_ROL = "YHZJ_ROL";    // 保存当前的角色数据
    public final static  String DB_CFG = "YHZJ_CFG";
    public final static  String DB_SCORE   = "YHZJ_SCORE";   
    /**
     * Set true by a successful save, false by deleteAll, and recomputed by readRecordInfo.
     */
    public static boolean bHadRecord = false;
    
    /**
     * 删除所有的纪录
     */
    public static void deleteAll() 
    {
        try {
            // Only the role store is removed; scores, unlocks and purchases in DB_SCORE are kept.
            deleteRMS(DB_ROL);
            bHadRecord = false;
        } catch (Exception ex) {
        }
    }

    /**
     * 删除数据库文件
     * 
     * @param db_name
     *            数据库名字
     */
    public static void deleteRMS(String db_name) 
    {
        RecordStore rs;
        try {
            rs = RecordStore.openRecordStore(db_name, false);
            if (rs != null) {
                // The store is closed before deletion because the record store API will not delete
                // a store that is still open; a missing store makes the open throw, and that
                // exception is swallowed.
                rs.closeRecordStore();
                RecordStore.deleteRecordStore(db_name);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Records carry no tags, so the field order here must match parseRMSBytes exactly. Any id
     * other than DB_ROL or DB_SCORE returns null.
     */
    private static byte[] getRMSBytes(String id, int rowID, ByteArrayOutputStream m_outByteArrays, DataOutputStream output) throws Exception
    {
        byte[] r_bytes = null;
        if(id.equals(Record.DB_ROL))
        {
        	XHero.writeHero(CGame.curHero,output);
            // 当前关
        	output.writeByte(CGame.curLevelID);
            // 脚本系统变量
        	output.writeInt(Script.systemVariates.length);
            // Each script variable is written as a short after its int count, so the reader knows
            // how many follow.
            for (int i = 0; i < Script.systemVariates.length; i++)
            {
                output.writeShort(Script.systemVariates[i]);
            }
            
            r_bytes = m_outByteArrays.toByteArray();
        }
        else if(id.equals(Record.DB_SCORE))
        {
        	// The score layout has no counts and relies on every array having the same length when
        	// it is read back, so resizing any of these arrays changes the record format.
        	int i = 0;
        	for (i = 0; i < CGame.sceneScore.length; i++){
        		output.writeInt(CGame.sceneScore[i]);
        		output.writeInt(CGame.sceneID[i]);
        	}
        	
        	for (i = 0; i < GameUI.isopenScene.length; i++){
        		output.writeBoolean(GameUI.isopenScene[i]);
        	}
        	
        	for (i = 0; i < GameUI.wingmanLV.length; i++){
        		output.writeByte(GameUI.wingmanLV[i]);
        	}
        	output.writeInt(XHero.itemCount[4]);
    		output.writeInt(XHero.itemCount[6]);
    		output.writeInt(XHero.itemCount[8]);
    		output.writeInt(XHero.itemCount[12]);
    		output.writeInt(XHero.itemCount[20]);
    		output.writeInt(XHero.itemCount[22]);
    		output.writeInt(XHero.itemCount[24]);
    		output.writeLong(CGame.cumulative_collect_money);
    		output.writeBoolean(GameUI.isBuyCustoms);
    		for (i = 0; i < Billing.hasBuy.length; i++){
    			output.writeBoolean(Billing.hasBuy[i]);
        	}
        	r_bytes = m_outByteArrays.toByteArray();
        }
        
        return r_bytes;
    }

    /**
     * Mirrors getRMSBytes and writes straight into the shared static game fields; a short or
     * mismatched record throws, and readFromRMS turns that into false.
     */
    private static boolean parseRMSBytes(String id, int rowID, DataInputStream input) throws Exception
    {
        boolean r_value = true;
        if (id.equals(Record.DB_ROL))
        {
        	CGame.curHero = XHero.readHeroFromDis(input);
            // 当前关
        	CGame.curLevelID = input.readByte();

        	// 脚本系统变量
            int len = input.readInt();
            // A stored count larger than Script.systemVariates throws an index error, while a
            // smaller count leaves the remaining entries unchanged.
            for(int i = 0; i < len; i++)
            {
                Script.systemVariates[i] = input.readShort();
            }
        }
        else if (id.equals(Record.DB_SCORE))
        {
        	int i = 0;
        	for (i = 0; i < CGame.sceneScore.length; i++){
        		CGame.sceneScore[i] = input.readInt();
        		CGame.sceneID[i] = input.readInt();
        	}
        	
        	for (i = 0; i < GameUI.isopenScene.length; i++){
        		GameUI.isopenScene[i] = input.readBoolean();
        	}
        	
        	for (i = 0; i < GameUI.wingmanLV.length; i++){
        		GameUI.wingmanLV[i] = input.readByte();
        	}
        	XHero.itemCount[4] = input.readInt();
    		XHero.itemCount[6] = input.readInt();
    		XHero.itemCount[8] = input.readInt();
    		XHero.itemCount[12] = input.readInt();
    		XHero.itemCount[20] = input.readInt();
    		XHero.itemCount[22] = input.readInt();
    		XHero.itemCount[24] = input.readInt();
    		CGame.cumulative_collect_money = input.readLong();
    		GameUI.isBuyCustoms = input.readBoolean();
    		for (i = 0; i < Billing.hasBuy.length; i++){
    			Billing.hasBuy[i] = input.readBoolean();
        	}
        }
        
        return r_value;
    }

    /**
     * Returns false if building or storing the bytes fails; only a successful store sets
     * bHadRecord.
     */
    public static boolean saveToRMS(String id, int rowID) 
    {
        boolean r_value = true;
        DataOutputStream output = null;
        ByteArrayOutputStream m_outByteArrays = null;
        byte[] rmsBytes = null;
    
        try {
            m_outByteArrays = new ByteArrayOutputStream();
            output = new DataOutputStream(m_outByteArrays);
            
            rmsBytes = getRMSBytes(id,rowID,m_outByteArrays,output);
            r_value = saveRMSBytes(id, rowID, rmsBytes);
            
            m_outByteArrays.close();
            
            if (r_value) {
                bHadRecord = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            r_value = false;
        }
        return r_value;
    }

    public static boolean readFromRMS(String id, int rowID) 
    {
        boolean r_value = true;
        DataInputStream input = null;
        byte[] rmsBytes = null;
        try {
            rmsBytes = readRMSBytes(id, rowID);
            // Records of one byte or less count as empty, which covers the one-byte placeholders
            // that saveRMSBytes adds.
            if (rmsBytes != null && rmsBytes.length > 1) {
                input = new DataInputStream(new ByteArrayInputStream(
                        rmsBytes));
                r_value = parseRMSBytes(id,rowID,input);
                input.close();
            }
            else
            {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            r_value = false;
        }
        return r_value;
    }

    private static boolean saveRMSBytes(String id, int rowID, byte[] data) 
    {
        boolean r_value = false;
        try {
            RecordStore rs = RecordStore.openRecordStore(id, true);
            if (rs != null) {

                // Record ids start at 1, so one-byte placeholders are appended until record rowID
                // exists: for a fresh store and rowID 1, one placeholder is added and then
                // overwritten.
                while (rs.getNumRecords() < rowID) {
                    rs.addRecord(new byte[1], 0, 1);
                }
                rs.setRecord(rowID, data, 0, data.length);

                rs.closeRecordStore();
                r_value = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return r_value;
    }

    private static byte[] readRMSBytes(String id, int rowID) 
    {
        byte[] r_value = null;
        try {
            // Opening with create=true makes a missing store exist empty, so the read returns null
            // instead of throwing.
            RecordStore rs = RecordStore.openRecordStore(id, true);
            if (rs != null && rs.getNumRecords() >= rowID) {
                r_value = rs.getRecord(rowID);
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            r_value = null;
        }
        return r_value;
    }

    // 读取存档信息
    public final static void readRecordInfo() 
    {
    	// Loading the role record also replaces CGame.curHero, the current level and the script
    	// variables.
    	bHadRecord = (Record.readFromRMS(Record.DB_ROL,RECORD_ID_1));
    }
}
