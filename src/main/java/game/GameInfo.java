/*
 * Loads game tables from bundled binary resources into public static fields, and keeps a byte of
 * check bits in crack_info. init loads the class-name and tip table first, because checkCrack
 * indexes class_name; it then reads the help and about text and the emulator-check switch.
 * readD1Info fills the crafting rows, achievement text and book data that getMakeInfo searches,
 * and readGameListInfo fills the game list on its own. The bits of crack_info are numbered by the
 * constants below: checkCrack and checkConn set them and isJarRunOnEmulator reads them.
 */
package game;

import com.util.Tools;
import com.util.dDebug;

import java.io.DataInputStream;
import java.io.IOException;

public  class GameInfo {
	/**
	 * Bit positions in crack_info that also index class_name; checkConn alone sets bit msconn, and
	 * checkCrack may set the higher ones.
	 */
	public final static byte msconn = 0;

	public final static byte midlet = 1;

	public final static byte e_apl = 2;
	public final static byte e_emu = 3;

	public final static byte x_con = 4;
	public final static byte x_msg = 5;
	public final static byte x_con2 = 6;
	

	public static byte[][] class_name = null;

	


	
	/**
	 * While this is zero, checkCrack rescans on every call; once any bit is set, later calls do
	 * nothing.
	 */
	public static byte crack_info = 0;
	 
	/**
	 * Stays true when switch.bin cannot be read, because the catch leaves it untouched.
	 */
	public static boolean isCheckJarRunOnEmulator = true ;
	
	public static final String	class_name_bin							= "/bin/c1.bin";
	public static final String	list_bin								= "/bin/list.bin";
	public static final String	ha_bin									= "/bin/help_about.bin";
	public static String[] str_list;
	public static String[] list_Info ;
	public static  String  str_help;
	public static String str_about;
	
	
	public static boolean bHaveList = false;

	
	/**
	 * Each row is a list of shorts whose element 0 is the ID that getMakeInfo matches.
	 */
	public static short[][] makeInfo = null;

	public static short book_num = 0;
	public static byte[] bookId = null;
	public static String[] bookDesc = null;
	public static String[] bookLoot = null;

	
	
	public static void init() {


		loadC1_bin();
				
		checkCrack();
		
		readHAInfo();
		
		
		
		readCheckJarRunOnEmulatorSwitch();
	}
	
	public static void loadC1_bin() {
			DataInputStream dis = new DataInputStream(Tools
					.getResourceAsStream(class_name_bin));
			
		try 
		{
			// c1.bin layout: a short name count, then each name as a short length plus that many
			// bytes, then a short tip count and that many UTF strings. A read error stops the fill
			// partway; name slots left null make new String throw in checkCrack, and its per-name
			// catch skips them.
			short len = dis.readShort();
			GameInfo.class_name = new byte[len][];
			for (short i = 0; i < GameInfo.class_name.length; i++) 
			{
				GameInfo.class_name[i] = new byte[dis.readShort()];
				for (short j = 0; j < GameInfo.class_name[i].length; j++)
				{
					// class names are stored bit-inverted
					GameInfo.class_name[i][j] = dis.readByte();
					GameInfo.class_name[i][j] = (byte) ~GameInfo.class_name[i][j];
				}
			}
			CGame.TIP_INFO = new String[dis.readShort()];
			
			for (int i = 0; i < CGame.TIP_INFO.length; i++)
			{
				CGame.TIP_INFO[i] = dis.readUTF();
			}
			CGame.TIP_INFO[0] = "ffg";
			
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	public static void readHAInfo()
	{
		DataInputStream dis=new DataInputStream(Tools.getResourceAsStream(ha_bin));
		try
		{
			// help_about.bin holds two sections, each an int count of UTF chunks that are joined;
			// one StringBuffer is emptied between them, so the about text does not carry the help
			// text.
			int len = dis.readInt();
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<len;i++)				
			sb.append(dis.readUTF());
			str_help=sb.toString();	
			sb.delete(0, sb.length());
			
			len = dis.readInt();
			str_about=new String();
			dDebug.debugInfo("strAbout len ="+len);
			for(int i=0;i<len;i++)				
			sb.append(dis.readUTF());
			str_about=sb.toString();
			dis.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void readD1Info()
	{
		try
		{
			DataInputStream dis = new DataInputStream(Tools
					.getResourceAsStream("/bin/d1.bin"));
			
			// d1.bin layout: a short row count with short-length rows, then the achievement count,
			// then the book count followed by all ids, all descriptions and all loot strings in
			// that order.
			makeInfo = new short[dis.readShort()][];
			for (byte i = 0; i < makeInfo.length; i++) 
			{
				makeInfo[i] = new short[dis.readShort()];
				for (byte j = 0; j < makeInfo[i].length; j++)
				{
					makeInfo[i][j] = dis.readShort();
				}
			}
			AchievementRecord.ach_num = dis.readShort();
			// Three strings per achievement, so an ach_num of 4 reads 12 strings.
			AchievementRecord.ach_desc = new String[AchievementRecord.ach_num*3];
			AchievementRecord.achievement_finished = new boolean[AchievementRecord.ach_num];
			for (int i = 0; i < AchievementRecord.ach_desc.length; i++)
			{
				AchievementRecord.ach_desc[i] = dis.readUTF();
			}
			
			book_num=dis.readShort();
			bookId=new byte[book_num];
			for(byte i=0;i<book_num;i++)
			{
				bookId[i]=dis.readByte();
			}
			bookDesc=new String[book_num];
			for(byte i=0;i<book_num;i++)
			{
				bookDesc[i]=dis.readUTF();
			}
			bookLoot=new String[book_num];
			for(byte i=0;i<book_num;i++)
			{
				bookLoot[i]=dis.readUTF();
			}
			dis.close();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the first row whose element 0 equals ID, or null when none matches; readD1Info must
	 * have run, or makeInfo is null.
	 */
	public static short[] getMakeInfo(short ID)
	{
		short[] info=null;
		for(byte i=0;i<makeInfo.length;i++)
		{
			if(ID==makeInfo[i][0])
			{
				info=makeInfo[i];
				break;
			}
		}
		return info;
	}
	
	public final static boolean isJarRunOnEmulator() {
		boolean bJarRunOnEmulator = false;
		
		
		// e_apl is bit value 4 and e_emu is bit value 8, so a crack_info of 8 already returns
		// true.
		bJarRunOnEmulator |= (crack_info & (1 << e_apl)) != 0;
		
		bJarRunOnEmulator |= (crack_info & (1 << e_emu)) != 0;
	
		
		// The total-memory test is tried only when neither bit is set, and it needs an exact
		// match.
		if( !bJarRunOnEmulator && 8000000 == Runtime.getRuntime().totalMemory() )
		{
			bJarRunOnEmulator = true;
		}
		
		return bJarRunOnEmulator;
	}
	
	
	public final static void readCheckJarRunOnEmulatorSwitch() 
	{
		
		
		try
		{
			DataInputStream dis=new DataInputStream(Tools.getResourceAsStream("/bin/switch.bin"));
		
			// Only the first byte is read; the value 57 turns the emulator check off, and any
			// other value turns it on.
			isCheckJarRunOnEmulator = 57 != dis.readByte() ;
		}
		catch (Exception e)
		{
			dDebug.error("！！！！导入检测文件异常！！！！检查此文件");
		}

	}
	
	
	
	public final static void checkCrack() 
	{
		if (crack_info == 0) 
		{
			boolean crack = false;
			// bit idx is set for every listed class that can be loaded
			for (byte idx = 1; idx < GameInfo.class_name.length; idx++) {
				try {
					// forName throws for a name that is absent, and the empty catch leaves that
					// bit clear.
					Class c = Class.forName(new String(class_name[idx]));
					crack = (c != null) | !crack;
					crack_info |= 1 << idx;
				} catch (Exception e) 
				{
				}
			}
		}
	}

	/**
	 * Sets bit msconn when o is null or its runtime class is not exactly the class named by
	 * class_name[msconn]; a subclass also counts as a mismatch. The method does nothing once the
	 * bit is set, and an exception leaves the bits as they were.
	 */
	public final static void checkConn(Object o) {
		if ((crack_info & (1 << msconn)) == 0) {
			try {
				boolean crack = (o == null || !o.getClass().equals(
						Class.forName(new String(class_name[msconn]))));
				crack_info = (byte) (crack ? crack_info | (1 << msconn)
						: crack_info);
			} catch (Exception e) {
			}
		}
	}





	/**
	 * list.bin holds an int count of list strings and then an int count of info strings. The
	 * method returns true only when the first count is positive and both lists are read; a count
	 * of zero or less, or an exception, returns false and leaves the arrays as they were.
	 */
	public static boolean readGameListInfo()
	{
		boolean readed = false;
		DataInputStream dis=new DataInputStream(Tools.getResourceAsStream( list_bin));
		try
		{
			
			int len = dis.readInt();
			if (len > 0) 
			{
				
				str_list = new String[len];
				dDebug.debugInfo("list len ="+len);
				for (int i = 0; i < len; i++)
				{
					str_list[i] = dis.readUTF();
					dDebug.debugInfo("helps["+i+"]="+str_list[i]);
				}
				len = dis.readInt();
				list_Info = new String[len];
				dDebug.debugInfo("listShowInfo ="+len);
				for (int i = 0; i < len; i++)
				{
					list_Info[i] = dis.readUTF();
					dDebug.debugInfo("listShowInfo["+i+"]="+list_Info[i]);
				}
				dis.close();
				return true;
			}
			dis.close();
			
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return readed;

	}
}
