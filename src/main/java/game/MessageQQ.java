/*
 * Runs the paid-purchase flow. It loads billing parameters and texts from l1.bin, keeps a few
 * purchase flags in a record store, and drives a payment screen through a YCCharge instance. init
 * must run first: it reads the configuration, restores saved flags, fills placeholders in strTexts
 * and creates ltChg, which into_Msg and logic_Msg use without null checks. into_Msg chooses the
 * item as msgIdx and switches the game state. logic_Msg polls keys and the charge result, and on
 * success sets isBuyLevel, applies the reward through sendSuccessLogic and saves. msgIdx,
 * isBuyLevel and the loaded arrays are static state shared by all of these methods.
 */
package game;

import com.velnetra.Key;
import com.prinerex.FontDrawer;
import com.util.Tools;

import game.script.Script;
import game.ui.GameUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import yc.ydkz.appydmm.YCCharge;

public class MessageQQ
{
	/**
	 * Purchase kinds, used as msgIdx and as indices into fee, strTexts, boolValid and isBuyLevel.
	 */
	public static final byte	TYPE_LEVEL				= 0;
	public static final byte	TYPE_REBORN				= 1;
	public static final byte	TYPE_ABSLOTE_MONEY		= 2;
	public static final byte	TYPE_DOUBLE_MONEY		= 3;
	public static final byte	TYPE_CONVERT_HERO		= 4;
	
	public static final byte TYPE_COUNT = 9;
	
	public final static byte	FLAG_LT					= 1;
	public final static byte	FLAG_QQ					= 0;
	public final static byte	FLAG_UPDATE				= 2;
	public final static byte	FLAG_NOMAL				= 3;

	private final static int	cpid					= 93;

	private static final int	COLOR1					= -1;

	private static final int	COLOR2					= -256;

	private static final short	SEND_MIN_TIME			= 250;

	private static String		STR_MESSAGE_FILE		= "/bin/l1.bin";
	/**
	 * When true, checkTextInfo treats each fee as a single unit whose price is the whole fee.
	 */
	private static boolean		isDoFeeMode				= false;
	

	public static String		cp_id					= null;

	public static String		channel_id				= null;

	public static String		game_id					= null;

	/**
	 * Values as stored in l1.bin; NUM holds each one after strDecrypt with the PassWord of the
	 * same index.
	 */
	public static String[]		Number					= null;

	public static String[]		NUM						= null;

	public static String[]		PassWord				= null;

	public static int[]			price					= null;

	public static int[]			fee						= null;

	public static int[]			doIndex					= null;

	public static String[]		channel					= null;

	public static String[]		CONTENTS				= null;

	public static String[]		strContents				= null;

	public static String[]		SMS						= null;

	private static String[]		successInfo				= null;

	public static boolean[]		boolValid				= null;

	public static int[][][]		intResult				= null;
	/**
	 * One pair per fee entry: [0] is the unit count and [1] is the per-unit amount, both set by
	 * checkTextInfo.
	 */
	public static int[][]		intCount				= null;

	public static String[]		strServices				= null;

	public static String[]		strUpdate				= null;

	public static String[]		strTexts				= null;

	public static int			CHANNEL_FLAG;

	public static String[]		strRecommand			= null;

	public static byte			msgIdx					= 0;
	/**
	 * Set by a successful charge and cleared by cancel; saveMessageData does not write it.
	 */
	public static boolean[]		isBuyLevel				= new boolean[TYPE_COUNT];
	private static byte[]		sendTimes				= new byte[TYPE_COUNT];
	
	/**
	 * Record 1 of this store holds the saved flags.
	 */
	private static String		STR_RMS					= "ARP_FEE";

	private static final byte	SEND_PRE				= 0;

	private static final byte	SENDING					= 1;

	private static final byte	SEND_OK					= 2;

	private static final byte	SEND_FAIL				= 3;

	private static final byte	m_t						= 10;

	private static int			messageSendIndex		= 0;

	public static MessageConnection msg_conn			= null;
	public static TextMessage	msg						= null;

	public static String		msg_address				= null;

	public static String		msg_order				= null;

	public static String		URL_1					= null;

	public static String		URL_2					= null;

	public static String		URL_3					= null;

	/**
	 * State restored after a TYPE_REBORN purchase succeeds.
	 */
	public static byte			savePreState			= -1;

	private static byte			send_state				= -1;

	public static boolean		bInSendMsg				= false;

	private static int			KEY_OK					= 6;

	private static int			KEY_CANCEL				= 7;

	public static int			messageKeycode			= 0;
	
	/**
	 * x, y, width and height of the text box used by drawScrollBar; mOffset is the largest scroll
	 * value and mCount the current one.
	 */
	private static short[]		textArea				= null;
	
	private static short 		mOffset 				= 0;
	
	private static short 		mCount 					= 0;
	
	public static void saveMessageData()
	{
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(STR_RMS, false);
		}
		catch (Exception ex)
		{
		}
		// A new store gets a one-byte placeholder record so that record ID 1 exists for setRecord
		// below.
		if (null == rs)
		{
			try
			{
				rs = RecordStore.openRecordStore(STR_RMS, true);
				byte[] t = new byte[1];
				rs.addRecord(t, 0, t.length);
			}
			catch (Exception ex)
			{
			}
		}

		try
		{
			// Record layout: a boolean, an int, 3 plane flags and 6 transmitter flags, which makes
			// 1+4+3+6 = 14 bytes.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeBoolean(CGame.isFirastGame);
			dos.writeInt(CGame.typeJoyMoeny);

			for (int i = 0; i < 3; i++)
				dos.writeBoolean(GameUI.hasBuyPlane[i]);
			for (int i = 0; i < 6; i++)
				dos.writeBoolean(GameUI.hasBuyTransmitter[i]);

			dos.close();

			byte[] sav = baos.toByteArray();
			// If the store could neither be opened nor created, rs is null, this throws, and the
			// catch prints the error without saving.
			rs.setRecord(1, sav, 0, sav.length);
			rs.closeRecordStore();
			baos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void readMessageData()
	{
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(STR_RMS, false);
		}
		catch (Exception ex)
		{

		}
		try
		{
			if (rs != null)
			{
				// Reads the layout written by saveMessageData in the same order. A missing store
				// leaves every field unchanged; a shorter record, such as the one-byte
				// placeholder, fails partway, and the fields read before the failure stay
				// assigned.
				byte[] load = rs.getRecord(1);
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(load));
				CGame.isFirastGame = dis.readBoolean();
				CGame.typeJoyMoeny = dis.readInt();

				for (int i = 0; i < 3; i++)
					GameUI.hasBuyPlane[i] = dis.readBoolean();
				for (int i = 0; i < 6; i++)
					GameUI.hasBuyTransmitter[i] = dis.readBoolean();

				dis.close();
				rs.closeRecordStore();
			}
		}
		catch (Exception e)
		{

		}
	}

	public static void init(MIDlet mid)
	{
		// readMessageInfo must come before checkTextInfo, which reads price, fee, strTexts,
		// strServices and intCount.
		readMessageInfo();
		getSMSInfo(mid);

		readMessageData();
		checkTextInfo();
		ltChg = YCCharge.getInstance();
	}

	private static void getSMSInfo(MIDlet mid)
	{
	}

	public static void checkTextInfo()
	{
		// The guard on price[0] keeps the divisions below from dividing by zero; fee and intCount
		// need at least as many entries as strTexts.
		if (price[0] > 0)
		{
			for (int i = 0; i < strTexts.length; i++)
			{
				// Only the first digit of each number replaces a placeholder letter: 'S' takes the
				// fee, 'N' the unit count and 'P' the unit price.
				char tempc = ("" + fee[i]).charAt(0);

				strTexts[i] = strTexts[i].replace('S', tempc);
				// With price[0]=200, a fee of 600 gives count 3 and unit price 200, so N becomes
				// '3' and P becomes '2'. A fee of 100 gives count 1 and unit price 100.
				int count = isDoFeeMode ? 1 : fee[i] < price[0] ? 1 : fee[i] / price[0];
				tempc = ("" + count).charAt(0);
				strTexts[i] = strTexts[i].replace('N', tempc);
				intCount[i][0] = isDoFeeMode ? 1 : count;
				count = isDoFeeMode ? fee[i] : fee[i] < price[0] ? fee[i] : price[0];
				tempc = ("" + count).charAt(0);
				intCount[i][1] = count;
				strTexts[i] = strTexts[i].replace('P', tempc);
				
				strTexts[i] += strServices[0];
				System.out.println("checkTextInfo:texts[" + i + "]=" + strTexts[i]);
			}
		}
	}

	private static void readMessageInfo()
	{
		DataInputStream dis = null;
		// l1.bin is read strictly in order: three UTF ids, then a series of arrays that each start
		// with an int count, and finally CHANNEL_FLAG. Any read error stops loading there and
		// leaves the later fields as they were.
		dis = new DataInputStream(Tools.getResourceAsStream(STR_MESSAGE_FILE));
		try
		{
			int len = 0;
			int i = 0;

			cp_id = dis.readUTF();

			System.out.println("CP_ID=" + cp_id);

			game_id = dis.readUTF();

			System.out.println("GAME_ID=" + game_id);

			channel_id = dis.readUTF();

			System.out.println("CHANNEL_ID=" + channel_id);

			len = dis.readInt();

			System.out.println("number len =" + len);

			Number = new String[len];

			for (i = 0; i < len; i++)
			{
				Number[i] = dis.readUTF();
				System.out.println("number=" + Number[i]);
			}

			len = dis.readInt();

			System.out.println("password len =" + len);

			// NUM[i] decodes Number[i], so the password count must not exceed the number count.
			PassWord = new String[len];

			NUM = new String[len];

			for (i = 0; i < len; i++)
			{
				PassWord[i] = dis.readUTF();

				System.out.println("password[" + i + "] loaded");

				NUM[i] = strDecrypt(Number[i], PassWord[i]);

				System.out.println("number[" + i + "]=" + NUM[i]);
			}

			len = dis.readInt();

			System.out.println("chanel len =" + len);

			channel = new String[len];

			for (i = 0; i < len; i++)
			{
				channel[i] = dis.readUTF();
				System.out.println("chanel=" + channel[i]);
			}

			len = dis.readInt();

			strContents = new String[len];

			System.out.println("contents len =" + len);

			for (i = 0; i < len; i++)
			{
				strContents[i] = dis.readUTF();
				System.out.println("contents[" + i + "]=" + strContents[i]);
			}

			len = dis.readInt();

			price = new int[len];

			System.out.println("price len =" + len);

			for (i = 0; i < len; i++)
			{
				price[i] = dis.readInt();
				System.out.println("price[" + i + "] = " + price[i] + " ");
			}

			len = dis.readInt();

			fee = new int[len];

			// Sized from the fee count, two ints per entry, ready for checkTextInfo.
			intCount = new int[len][2];

			System.out.println("fee len =" + len);

			for (i = 0; i < len; i++)
			{
				fee[i] = dis.readInt();
				System.out.println("fee[" + i + "] = " + fee[i] + " ");
			}

			len = dis.readInt();

			doIndex = new int[len];

			System.out.println("doIndex len =" + len);

			for (i = 0; i < len; i++)
			{
				doIndex[i] = dis.readInt();
				System.out.println("doIndex[" + i + "] = " + doIndex[i] + " ");
			}

			len = dis.readInt();

			boolValid = new boolean[len];

			System.out.println("boolValid len = " + len);

			for (i = 0; i < len; i++)
			{
				boolValid[i] = dis.readBoolean();
				System.out.println("VALID[" + i + "]=" + boolValid[i]);
			}

			len = dis.readInt();
			// Three levels: a group count, then a row count per group, then an int length and that
			// many ints per row.
			intResult = new int[len][][];
			System.out.println("RESULT len =" + len);

			for (i = 0; i < len; i++)
			{
				int subLen = dis.readInt();

				intResult[i] = new int[subLen][];

				for (int j2 = 0; j2 < intResult[i].length; j2++)
				{
					intResult[i][j2] = new int[dis.readInt()];


					for (int k = 0; k < intResult[i][j2].length; k++)
					{
						intResult[i][j2][k] = dis.readInt();

						System.out.print("RESULT[" + i + "][" + j2 + "][" + k + "] =" + intResult[i][j2][k]);
					}
				}

				System.out.println();
			}

			len = dis.readInt();

			strServices = new String[len];

			System.out.println("strServices len =" + len);

			for (i = 0; i < len; i++)
			{
				strServices[i] = dis.readUTF();

				System.out.println("strServices[" + i + "]=" + strServices[i]);
			}
			len = dis.readInt();

			strUpdate = new String[len];

			System.out.println("strUpdate len =" + len);

			for (i = 0; i < len; i++)
			{
				strUpdate[i] = dis.readUTF();

				System.out.println("strUpdate[" + i + "]=" + strUpdate[i]);
			}

			len = dis.readInt();

			strTexts = new String[len];

			System.out.println("texts len =" + len);

			for (i = 0; i < len; i++)
			{
				{
					strTexts[i] = dis.readUTF();
				}
				

				System.out.println("strTexts[" + i + "]=" + strTexts[i]);

			}

			len = dis.readInt();

			successInfo = new String[len];

			System.out.println("successInfo len =" + len);

			for (i = 0; i < len; i++)
			{
				successInfo[i] = dis.readUTF();

				System.out.println("successInfo[" + i + "]=" + successInfo[i]);
			}

			len = dis.readInt();

			strRecommand = new String[len];

			System.out.println("strRecommand len =" + len);

			for (i = 0; i < len; i++)
			{
				strRecommand[i] = dis.readUTF();

				System.out.println("strRecommand[" + i + "]=" + strRecommand[i]);

				// entries starting with '#' are disabled
				if (strRecommand[i].charAt(0) == '#')
				{

					strRecommand[i] = null;
				}

			}

			// Entries 1, 3 and 5 become the URLs, so at least six entries are required, and a
			// disabled entry gives a null URL. An empty entry makes charAt throw and stops the
			// load before CHANNEL_FLAG.
			URL_1 = strRecommand[1];

			URL_2 = strRecommand[3];

			URL_3 = strRecommand[5];

			CHANNEL_FLAG = dis.readInt();
			System.out.println("CHANNEL_FLAG=======" + CHANNEL_FLAG);

			dis.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// XORs every text byte with all password bytes in turn
	private static final String strDecrypt(String _text, String _password)
	{
		byte[] textBytes = _text.getBytes();

		byte[] passBytes = _password.getBytes();

		for (int i = 0; i < textBytes.length; i++)
		{
			for (int j = 0; j < passBytes.length; j++)
			{
				textBytes[i] = (byte) (textBytes[i] ^ passBytes[j]);
			}
		}
		return new String(textBytes);
	}

	public static String sendSMSMessage(String _number, String _message)
	{
		// Returns the string "false" for any input; callers compare the result as text.
		String result = "false";
		return result;
	}

	public static void platformRequest(String url, boolean bAddPhoneInfo)
	{
	}

	public static void into_Msg(byte type, boolean isBuyForever)
	{
		// Resets the send state and scroll position, then prices the charge with this type's fee
		// and filled text; nothing else happens unless boolValid allows the type.
		msgIdx = type;
		send_state = SEND_PRE;
		mCount = 0;
		{
			ltChg.setPrice(fee[msgIdx], strTexts[msgIdx]);
		}
		if (boolValid[msgIdx])
		{
			// Any other purchase made before the level purchase only shows a tip.
			if (TYPE_LEVEL != type && !isBuyLevel[TYPE_LEVEL])
			{
				CGame.initTips((byte) 1, (byte) 5);
			}
			else
			{
				// A permanent purchase that is already owned shows a tip; a one-off purchase
				// resets its send counter and always opens state 15.
				if (isBuyForever)
				{
					if (isBuyLevel[type])
					{
						CGame.initTips((byte) 1, (byte) 6);
					}
					else
					{
						CGame.setState((byte) 15);
					}
				}
				else
				{
					sendTimes[msgIdx] =0 ;
					CGame.setState((byte) 15);
				}
				Key.initKey();
			}
		}
	}
	
	public static YCCharge ltChg = null;

	public static void logic_Msg()
	{
		// Picks up a charge that is started and already successful even when no key is pressed.
		if (ltChg.chargeSuccess() && ltChg.isStarted())
		{
			isBuyLevel[msgIdx] = true;
			sendSuccessLogic();
			saveMessageData();
		}
		if (Key.isKeyPressed(4096))
		{
			// The 4096 key first starts the charge. Once the charge has stopped running, a success
			// applies the reward, and clearing started lets the next press begin a new charge.
			if( !ltChg.isStarted() )
			{
				ltChg.startCharge();
			}
			if (!ltChg.isRunning() && ltChg.isStarted() )
			{
				if (ltChg.chargeSuccess())
				{
					isBuyLevel[msgIdx] = true;
					sendSuccessLogic();
					saveMessageData();
				}
				ltChg.setStarted(false);
			}
		}
		// The 8192 key cancels, clears the purchased flag for msgIdx and leaves the screen.
		if (Key.isKeyPressed(8192))
		{
			Key.initKey();
			isBuyLevel[msgIdx] = false;
			sendMessageCancel();
		}
		// Key state and messageKeycode are reset at the end of every call, whichever branch ran.
		Key.initKey();
		messageKeycode = 0;
	}

	public static void draw_Msg(final Graphics g)
	{
		CGame.cls(g, 0);
	}

	private static boolean moveMsg()
	{
		boolean flag = false;
		// Each press moves the scroll by 10, clamped to 0 through mOffset; with mOffset 25 and
		// mCount 20, key 2 gives 30, which is clamped to 25. Returns whether either key was
		// pressed.
		if (Key.isKeyPressed(2))
		{
			mCount+= 10;
			mCount = mCount > mOffset ? mOffset : mCount;
			flag = true;
		}
		else if (Key.isKeyPressed(1))
		{
			mCount -= 10;
			mCount = mCount >= 0 ? mCount : 0;
			flag = true;
		}
		return flag;
	}

	private static void drawScrollBar(final Graphics g)
	{
		// Skipped when mOffset is 0, which also prevents the division below. The thumb's y
		// position scales with mCount/mOffset: a height of 100, FONT_H of 12 and mCount 25 of 50
		// give an offset of 44.
		if (mOffset != 0)
		{
			g.setColor(-1);
			g.drawRect(textArea[0] + textArea[2], textArea[1], 3, textArea[3]);
			g.fillRect(textArea[0] + textArea[2], textArea[1] + (textArea[3] - FontDrawer.FONT_H) * mCount / mOffset, 3,
					FontDrawer.FONT_H);
		}
	}

	private static void drawMsgBak(final Graphics g)
	{
	}

	private static void drawOK(final Graphics g)
	{
	}

	private static void drawCancel(final Graphics g)
	{
	}

	public static void pointMessage(int x, int y)
	{
	}

	public static boolean isMessagePass(int index)
	{
		// Compares the send result with the decoding of Number[0], which is the same value as
		// NUM[0].
		boolean result = sendSMSMessage(NUM[0], strContents[index]).equals(strDecrypt(Number[0], PassWord[0]));
		return result;
	}

	public static void sendSuccessLogic()
	{
		// checkConn runs before the reward, on msg_conn as it stands at that moment.
		GameInfo.checkConn(msg_conn);
		{
			switch (msgIdx)
			{
			// Each case applies its reward and then restores a state: preState for most types,
			// savePreState for reborn; a type outside these cases changes nothing.
			case TYPE_LEVEL:
				Script.systemVariates[6] = 1;
				CGame.setState(CGame.preState);
				break;
			case TYPE_REBORN:
				
					CGame.curHero.reborn(true);
					CGame.setState(savePreState);
					
				break;
			case TYPE_ABSLOTE_MONEY:
				CGame.curHero.bHadAbslotMoney = true;
				CGame.setState(CGame.preState);
				break;
			case TYPE_DOUBLE_MONEY:
				CGame.setState(CGame.preState);
				break;
			case TYPE_CONVERT_HERO:
				getHeroMsgResult();
				CGame.setState(CGame.preState);
				break;
			default:
				break;
			}
			Key.initKey();
		}
	}
	
	private final static void getHeroMsgResult()
	{
	}

	public static void sendMessageCancel()
	{
		// Returns to preState first, but TYPE_LEVEL overrides this at once with state 1.
		CGame.setState(CGame.preState);
		switch (msgIdx)
		{
		case TYPE_LEVEL:
			CGame.setState((byte) 1);
			break;
		default:
			break;
		}

		Key.initKey();
	}

}
