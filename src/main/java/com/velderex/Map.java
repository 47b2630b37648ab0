/*
 * Loads one level's tile map from a packed resource stream and draws its ground layer onto a
 * 384x640 view. loadLevelMap reads the tile layers and the item tables that turn a tile byte into
 * an MLG module and flip value. It also swaps the shared Res.mapMLGs so that only the MLGs the
 * level uses stay loaded, tracked in the static bitset mlgFlag. Call init after loading so the
 * visible tile counts match the level's cell size, then call paint each frame. paint either draws
 * tiles straight to the screen or copies from a wrap-around buffer image that updateBuffer fills
 * strip by strip.
 */
package com.velderex;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map {
    public static final byte MAP_LAYER_NONE_DATA = -1;

    public static final byte MAP_LAYER_DATA_NONE_DATA = 0;

    public static final byte COLLISION_CANT_STAND = 1;

    public static final byte COLLISION_CANT_THROUGH = 2;

    public static final byte COLLISION_THIS_IS_WATER = 4;

    public static final byte COLLISION_THIS_IS_HEYE = 8;

    public static final byte CELL_TYPE_COLLISION_NO_THROUGH = 1;

    public static final byte CELL_TYPE_COLLISION_THROUGH = 2;

    public static final byte CELL_TYPE_WATER = 7;

    /**
     * Aligned tile bounds last written into the buffer; updateBuffer compares them with the new
     * bounds so it only draws the strips the camera has just exposed.
     */
    private static int m_prevX0;

    private static int m_prevY0;

    private static int m_prevX1;

    private static int m_prevY1;

    /**
     * Only 16 is treated specially by the pixel/cell helpers, so any other cell size is handled as
     * 32 pixels.
     */
    public byte cell_w = (byte) 32;

    public byte cell_h = (byte) 32;

    public short width;

    public short height;

    public short widthByTile;

    public short heightByTile;

    /**
     * One byte per tile in row-major order, indexed row * widthByTile + col; -1 means empty and
     * any other value is read unsigned as an index into mi_itemData.
     */
    public byte groundData[];

    public byte buildData[];

    public byte phyData[];

    protected byte mi_mlgCount;

    protected short mi_mlgs[];

    /**
     * For each MLG listed for the map items, the module IDs read from the stream for it.
     */
    protected short mi_moduleIDs[][];

    /**
     * Two bytes per module: the index into Res.mapMLGs, then the unsigned module offset inside
     * that MLG.
     */
    protected byte mi_moduleData[];

    /**
     * Two bytes per item: the unsigned module index into mi_moduleData, then the flip value passed
     * to drawModule.
     */
    protected byte mi_itemData[];

    protected byte bi_mlgCount;

    protected short bi_mlgs[];

    protected short bi_moduleIDs[][];

    protected byte bi_moduleData[];

    protected byte bi_itemData[];

    protected byte mapItemIndex;

    protected byte buildItemIndex;

    /**
     * Zero or negative pixel shift set by paint, so the partly visible first column and row start
     * off the top-left edge of the view.
     */
    private int offsetX;

    private int offsetY;

    private int startCol;

    private int startRow;

    private int endRow;

    private int endCol;

    private static final short CAMERA_LEFT = 0;

    private static final short CAMERA_TOP = 0;

    private byte screen_w_tile;

    private byte screen_h_tile;

    /**
     * While false, paint draws tiles directly and init skips creating the buffer.
     */
    private static boolean MAP_USE_BUFFER = false;

    private static Image buffer;

    private static Graphics bg;

    /**
     * Buffer size in pixels; tile positions in the buffer wrap modulo these, so it acts as a ring
     * that scrolls without being redrawn in full.
     */
    private static short bW_Pix;

    private static short bH_Pix;

    private static boolean redraw;

    /**
     * Bitset of loaded map MLGs: bit i%64 of word i/64 is set while Res.mapMLGs[i] is loaded. It
     * outlives a single Map so the next load can keep MLGs that both levels share.
     */
    protected static long[] mlgFlag;

    public Map() {}

    /**
     * Must run after the cell sizes are loaded. With 32-pixel cells the width is ((32 + 383) >> 5)
     * + 1 = 13 columns and the height is ((32 + 639) >> 5) + 1 = 21 rows, which covers a view that
     * starts part-way into a tile.
     */
    public void init() {
        screen_w_tile = (byte) (getX_ByCell(cell_w + 384 - 1,
                cell_w)
                + 1);
        screen_h_tile = (byte) (getY_ByCell(cell_h + 640 - 1,
                cell_h)
                + 1);
        if (MAP_USE_BUFFER) {
            redraw = true;
            initBuffer(this);
        }
    }

    private void drawGroundLevel(Graphics g, int startRow, int endRow,
            int startCol, int endCol) {
        int id;
        int tileTopX;
        int tileTopY;
        for (int i = startRow; i < endRow; i++) {
            // Rows above the map are skipped and drawing stops at the last map row, so a camera
            // past the edges never indexes outside groundData.
            if (i < 0) {
                continue;
            }
            if (i >= heightByTile) {
                break;
            }
            int rowPosIndex = i * widthByTile;
            for (int j = startCol; j < endCol; j++) {
                if (j < 0) {
                    continue;
                }
                if (j >= widthByTile) {
                    break;
                }
                id = groundData[rowPosIndex + j];
                // Byte -1 stays -1 to mean empty; any other byte is widened unsigned, so for
                // example byte -128 becomes item 128.
                if (id != MAP_LAYER_NONE_DATA) {
                    id &= 0x000000ff;
                }
                // The screen position counts from the first visible tile, not from the map origin,
                // then shifts by the sub-tile offset: with topLeftX 100 and 32-pixel cells, column
                // 3 is drawn at x = -4.
                tileTopX = getX_ByPix(j - startCol, cell_w) + offsetX;
                tileTopY = getY_ByPix(i - startRow, cell_h) + offsetY;
                if (id > MAP_LAYER_NONE_DATA) {
                    // Each item and each module takes two bytes, so the index is doubled to reach
                    // the first byte of the pair.
                    int moduleID = mi_itemData[id << 1] & 0xff;
                    int flip = mi_itemData[(id << 1) + 1];
                    int temp1 = moduleID << 1;
                    int temp2 = temp1 + 1;
                    int MLGID = mi_moduleData[temp1];
                    int offsetID = mi_moduleData[temp2] & 0xff;
                    Res.mapMLGs[MLGID].drawModule(g, offsetID, tileTopX,
                            tileTopY, Graphics.TOP | Graphics.LEFT,
                            flip);
                }
            }
        }
    }

    /**
     * Drops only this level's arrays; loaded map MLGs stay in Res.mapMLGs, and mlgFlag still marks
     * them so the next loadLevelMap can reuse them.
     */
    public void release() {
        groundData = null;
        buildData = null;
        phyData = null;
        mi_moduleData = null;
        mi_itemData = null;
        mi_mlgs = null;
        mi_moduleIDs = null;
        bi_moduleData = null;
        bi_itemData = null;
        bi_mlgs = null;
        bi_moduleIDs = null;
        clearBuffer();
        System.gc();
    }

    /**
     * Frees every map MLG and the buffer, and clears mlgFlag so the next level loads its MLGs again.
     */
    public static void destroy() {
        mlgFlag = null;
        for (int i = 0; i < Res.mapMLGCount; i++) {
            if (Res.mapMLGs[i] != null) {
                Res.mapMLGs[i].destroy();
            }
        }
        destoryBuffer();
        System.gc();
    }

    /**
     * Recomputes the visible tile window on each call. For example, with topLeftY 70 and 32-pixel
     * cells, startRow is 2, endRow is 23 and offsetY is -6.
     */
    public void paint(Graphics g, int topLeftX, int topLeftY) {
        startRow = getY_ByCell(topLeftY, cell_h);
        startCol = getX_ByCell(topLeftX, cell_w);
        endRow = startRow + screen_h_tile;
        endCol = startCol + screen_w_tile;
        offsetY = -(topLeftY % cell_h);
        offsetX = -(topLeftX % cell_w);
        if (!MAP_USE_BUFFER) {
            drawGroundLevel(g, startRow, endRow, startCol, endCol);
        } else {
            updateBuffer(topLeftX, topLeftY, redraw);
            // The view's corners are mapped into buffer coordinates. When the far edge's remainder
            // is not larger than the near one, the view wraps past the buffer edge on that axis
            // and is copied in two pieces.
            int modX0 = topLeftX % bW_Pix;
            int modY0 = topLeftY % bH_Pix;
            // Example: with a buffer 416 pixels wide and topLeftX 200, modX0 is 200 and modX1 is
            // 584 % 416 = 168. The left piece is 216 pixels wide, taken from buffer x 200, and the
            // right piece is 168 pixels wide, taken from buffer x 0 and placed at screen x 216.
            int modX1 = (topLeftX + 384) % bW_Pix;
            int modY1 = (topLeftY + 640) % bH_Pix;
            if (modX1 > modX0) {
                if (modY1 > modY0) {
                    copyFromBackImage(g, modX0, modY0, 384 ,
                            640 , 0 ,
                            0 );
                } else {
                    copyFromBackImage(g, modX0, modY0, 384 ,
                            640  - modY1, 0 ,
                            0 );
                    copyFromBackImage(g, modX0, 0 , 384 ,
                            modY1, 0 ,
                            640  - modY1);
                }
            } else {
                if (modY1 > modY0) {
                    copyFromBackImage(g, modX0, modY0, 384  - modX1,
                            640 , 0 , 0 );
                    copyFromBackImage(g, 0 , modY0,
                            modX1, 640 , 384 
                                    - modX1, 0 );
                } else {
                    // Wrapping on both axes needs four copies, one for each corner of the buffer.
                    copyFromBackImage(g, modX0, modY0, 384  - modX1,
                            640  - modY1, 0 , 0 );
                    copyFromBackImage(g, modX0, 0 , 384  - modX1,
                            modY1, 0 , 640 
                                    - modY1);
                    copyFromBackImage(g, 0 , modY0, modX1,
                            640  - modY1, 384 
                                    - modX1, 0 );
                    copyFromBackImage(g, 0 , 0 , modX1,
                            modY1, 384  - modX1,
                            640  - modY1);
                }
            }
        }
    }

    /**
     * Tile bounds are inclusive. A redraw fills the whole window; otherwise only newly exposed
     * columns are drawn, over the new row range, and then newly exposed rows, over the new column
     * range.
     */
    public void updateBuffer(int cameraX, int cameraY, boolean bRedraw) {
        if (MAP_USE_BUFFER) {
            int alignedX0 = getX_ByCell(cameraX, cell_w);
            int alignedX1 = alignedX0
                    + getX_ByCell(cell_w + 384 - 1,
                    cell_w);
            int alignedY0 = getY_ByCell(cameraY, cell_h);
            int alignedY1 = alignedY0
                    + getY_ByCell(CAMERA_TOP + 640, cell_h) + 1;
            if (bRedraw) {
                drawBuffer(alignedX0, alignedY0, alignedX1, alignedY1);
                m_prevX0 = alignedX0;
                m_prevY0 = alignedY0;
                m_prevX1 = alignedX1;
                m_prevY1 = alignedY1;
            } else {
                if (m_prevX0 != alignedX0 || m_prevX1 != alignedX1) {
                    int start;
                    int end;
                    // Example: if the previous columns were 3..15 and the new ones are 4..16, only
                    // column 16 is drawn. Moving back from 4..16 to 3..15 draws only column 3.
                    if (m_prevX0 < alignedX0) {
                        start = m_prevX1 + 1;
                        end = alignedX1;
                    } else {
                        start = alignedX0;
                        end = m_prevX0 - 1;
                    }
                    drawBuffer(start, alignedY0, end, alignedY1);
                    m_prevX0 = alignedX0;
                    m_prevX1 = alignedX1;
                }
                if (m_prevY0 != alignedY0 || m_prevY1 != alignedY1) {
                    int start;
                    int end;
                    if (m_prevY0 < alignedY0) {
                        start = m_prevY1 + 1;
                        end = alignedY1;
                    } else {
                        start = alignedY0;
                        end = m_prevY0 - 1;
                    }
                    drawBuffer(alignedX0, start, alignedX1, end);
                    m_prevY0 = alignedY0;
                    m_prevY1 = alignedY1;
                }
            }
        }
    }

    /**
     * Clamps the inclusive tile range to the map, then draws each tile at its pixel position
     * modulo the buffer size. Every map tile therefore has one fixed slot, and tiles drawn earlier
     * stay valid as the camera moves.
     */
    private void drawBuffer(int tileX0, int tileY0, int tileX1, int tileY1) {
        int posX;
        int posY;
        if (tileX0 < 0) {
            tileX0 = 0;
        }
        if (tileY0 < 0) {
            tileY0 = 0;
        }
        if (tileX1 >= widthByTile) {
            tileX1 = widthByTile - 1;
        }
        if (tileY1 >= heightByTile) {
            tileY1 = heightByTile - 1;
        }
        posY = getY_ByPix(tileY0, cell_h) %
                bH_Pix;
        for (int j = tileY0; j <= tileY1; j++) {
            // Example: with a 416-pixel buffer and 32-pixel cells, tile column 14 lands at 448 %
            // 416 = 32.
            posX = getX_ByPix(tileX0, cell_w) % bW_Pix;
            for (int i = tileX0; i <= tileX1; i++) {
                int id = groundData[widthByTile * j + i];
                if (id != MAP_LAYER_NONE_DATA) {
                    id &= 0x000000ff;
                }
                if (id > MAP_LAYER_NONE_DATA) {
                    int moduleID = mi_itemData[id << 1] & 0xff;
                    int flip = mi_itemData[(id << 1) + 1];
                    int id1 = moduleID << 1;
                    int id2 = id1 + 1;
                    int MLGID = mi_moduleData[id1];
                    int offsetID = mi_moduleData[id2] & 0xff;
                    Res.mapMLGs[MLGID].drawModule(bg,
                            offsetID, posX, posY, Graphics.TOP
                                    | Graphics.LEFT, flip);
                }
                posX += cell_w;
                // One subtraction is enough because each step adds a single cell, and the buffer
                // is at least one cell larger than the view when it is smaller than the map.
                if (posX >= bW_Pix) {
                    posX = posX - bW_Pix
                            ;
                }
            }
            posY += cell_h;
            if (posY >= bH_Pix) {
                posY = posY - bH_Pix;
            }
        }
    }

    /**
     * The clip limits drawing to the destination rectangle, and the whole buffer is shifted so
     * that buffer point (modX, modY) lands on (screenX, screenY). The clip is then reset to the
     * full view so that later drawing is not cut off.
     */
    private static void copyFromBackImage(Graphics g, int modX, int modY,
            int w, int h, int screenX, int screenY) {
        g.setClip(screenX, screenY, w, h);
        g.drawImage(buffer, screenX - modX, screenY - modY,
                Graphics.TOP | Graphics.LEFT);
        g.setClip(0 , 0 ,
                384 , 640 );
    }

    public static void redrawMap() {
        redraw = true;
    }

    /**
     * A shift by 4 for 16-pixel cells and by 5 otherwise.
     */
    private static final int getX_ByPix(int x_cell, byte cell_w) {
        return cell_w == 16  ? x_cell << 4
                : x_cell << 5;
    }

    private static final int getY_ByPix(int y_cell, byte cell_h) {
        return cell_h == 16  ? y_cell << 4
                : y_cell << 5;
    }

    /**
     * An arithmetic shift rounds toward negative infinity, so -1 >> 5 gives column -1, which the
     * draw loops skip or clamp.
     */
    private static final int getX_ByCell(int x_pix, byte cell_w) {
        return cell_w == 16  ? x_pix >> 4
                : x_pix >> 5;
    }

    private static final int getY_ByCell(int y_pix, byte cell_h) {
        return cell_h == 16  ? y_pix >> 4
                : y_pix >> 5;
    }

    /**
     * A map smaller than the view uses the map size. Otherwise, with 32-pixel cells, the width is
     * 384 + 32 = 416 and the height is 640 + 64 = 704; with 16-pixel cells they are 400 and 672.
     * When the view is not a whole number of cells, the cell count plus two is used instead.
     */
    public static void initBuffer(Map map) {
        short bw;
        if (384  > map.width) {
            bw = map.width;
        } else if (384  % map.cell_w == 0) {
            bw = (short) (map.cell_w + 384 );
        } else {
            bw = (short) ((getX_ByCell(384 ,
                    map.cell_w) + 2) * map.cell_w);
        }
        short bh;
        if (640  > map.height) {
            bh = map.height;
        } else if (640  % map.cell_h == 0) {
            bh = (short) (map.cell_h * 2 + 640 );
        } else {
            bh = (short) ((getY_ByCell(640 ,
                    map.cell_h) + 2) * map.cell_h);
        }
        // The image is rebuilt only when its size changes. An RGB image with alpha, made from zero
        // pixels, starts fully transparent.
        if (bw != bW_Pix || bh != bH_Pix) {
            bW_Pix = bw;
            bH_Pix = bh;
            buffer = null;
            int outDstData[] = new int[bW_Pix * bH_Pix];
            for (int i = outDstData.length - 1; i >= 0; i--) {
                outDstData[i] = 0;
            }
            buffer = Image.createRGBImage(outDstData, bW_Pix, bH_Pix, true);
            bg = buffer.getGraphics();
            clearBuffer();
        }
    }

    public static void clearBuffer() {
    }

    public static void destoryBuffer() {
        bg = null;
        buffer = null;
    }

    /**
     * Sections follow in order: a file offset table that is read but not used, then levels, map
     * items, build items and MLGs. Each table is a count, then count + 1 offsets, then records.
     * The reader skips to offset[index], reads one record and skips offset[count] - offset[index +
     * 1] to reach the next section. If the stream cannot be opened the method returns null; a
     * later failure returns a partly filled map.
     */
    public static Map loadLevelMap(byte newLevel) {
        Map map = null;
        try {
            DataInputStream dis = Res.getFileStream(ResName.FN_MAP);
            map = new Map();
            if (mlgFlag == null) {
                // One long per 64 MLGs: 100 MLGs need 100 / 64 + 1 = 2 words.
                mlgFlag = new long[Res.mapMLGCount / 64 + 1];
            }
            long[] mapMlgFlag = new long[mlgFlag.length];
            long[] releasef = new long[mlgFlag.length];
            long[] loadf = new long[mlgFlag.length];
        if (true) {
            byte fileCount = dis.readByte();
            int[] fileOffset = new int[fileCount + 1];
            for (int i = 0; i < fileOffset.length; i++) {
                fileOffset[i] = dis.readInt();
            }
        }
        // Level data section
        if (true) {
            byte levelCount = dis.readByte();
            int[] levelOffset = new int[levelCount + 1];
            for (int i = 0; i < levelOffset.length; i++) {
                levelOffset[i] = dis.readInt();
            }
            // Example: with offsets {0, 500, 900, 1200} and newLevel 1, the reader skips 500
            // bytes, reads the 400-byte record, then skips 1200 - 900 = 300 bytes to the end of
            // the section.
            dis.skip(levelOffset[newLevel]);
            map.widthByTile = dis.readShort();
            map.heightByTile = dis.readShort();
            map.cell_w = dis.readByte();
            map.cell_h = dis.readByte();
            // Pixel size is derived after reading the cell sizes and is stored as a short.
            map.width = (short) (map.widthByTile * map.cell_w);
            map.height = (short) (map.heightByTile * map.cell_h);
            map.mapItemIndex = dis.readByte();
            map.buildItemIndex = dis.readByte();
            map.groundData = new byte[map.widthByTile
                                       * map.heightByTile];
            dis.readFully(map.groundData);
            map.buildData = new byte[map.widthByTile *
                                      map.heightByTile];
            dis.readFully(map.buildData);
            map.phyData = new byte[map.widthByTile *
                                    map.heightByTile];
            dis.readFully(map.phyData);
            dis.skip(levelOffset[levelCount]
                    - levelOffset[newLevel + 1]);
        }
        // Map item data section
        if (true) {
            // The count is masked unsigned here, unlike the level count, so up to 255 item sets
            // can be addressed.
            int mapItemCount = dis.readByte() & 0xff;
            int[] mapItemOffset = new int[mapItemCount + 1];
            for (int i = 0; i < mapItemOffset.length; i++) {
                mapItemOffset[i] = dis.readInt();
            }
            dis.skip(mapItemOffset[map.mapItemIndex]);
            map.mi_mlgCount = dis.readByte();
            map.mi_mlgs = new short[map.mi_mlgCount];
            map.mi_moduleIDs = new short[map.mi_mlgCount][];
            for (int i = 0; i < map.mi_mlgCount; i++) {
                map.mi_mlgs[i] = dis.readShort();
                // Each MLG that the chosen item set refers to is marked as needed for this level.
                mapMlgFlag[map.mi_mlgs[i] / 64] |=
                    1L << (map.mi_mlgs[i] % 64);
            }
            for (int j = 0; j < map.mi_mlgCount; j++) {
                int mc = dis.readShort();
                map.mi_moduleIDs[j] = new short[mc];
                for (int k = 0; k < mc; k++) {
                    map.mi_moduleIDs[j][k] = dis.readShort();
                }
            }
            int mapItemModuleCount = dis.readByte() & 0xff;
            map.mi_moduleData =
                new byte[mapItemModuleCount << 1];
            dis.readFully(map.mi_moduleData);
            int mapItemItemCount = dis.readByte() & 0xff;
            map.mi_itemData = new byte[mapItemItemCount << 1];
            dis.readFully(map.mi_itemData);
            dis.skip(mapItemOffset[mapItemCount]
                    - mapItemOffset[map.mapItemIndex + 1]);
        }
        // Build item data section
        if (true) {
            int buildItemCount = dis.readByte() & 0xff;
            int[] buildItemOffset = new int[buildItemCount + 1];
            for (int i = 0; i < buildItemOffset.length; i++) {
                buildItemOffset[i] = dis.readInt();
            }
            dis.skip(buildItemOffset[map.buildItemIndex]);
            map.bi_mlgCount = dis.readByte();
            map.bi_mlgs = new short[map.bi_mlgCount];
            map.bi_moduleIDs = new short[map.bi_mlgCount][];
            for (int i = 0; i < map.bi_mlgCount; i++) {
                map.bi_mlgs[i] = dis.readShort();
                mapMlgFlag[map.bi_mlgs[i] / 64] |=
                    1L << (map.bi_mlgs[i] % 64);
            }
            for (int j = 0; j < map.bi_mlgCount; j++) {
                int mc = dis.readShort();
                map.bi_moduleIDs[j] = new short[mc];
                for (int k = 0; k < mc; k++) {
                    map.bi_moduleIDs[j][k] = dis.readShort();
                }
            }
            int buildItemModuleCount = dis.readByte() & 0xff;
            map.bi_moduleData =
                new byte[buildItemModuleCount << 1];
            dis.readFully(map.bi_moduleData);
            int buildItemItemCount = dis.readByte() & 0xff;
            map.bi_itemData = new byte[buildItemItemCount << 1];
            dis.readFully(map.bi_itemData);
            dis.skip(buildItemOffset[buildItemCount]
                    - buildItemOffset[map.buildItemIndex + 1]);
        }
        if (true) {
            int[] mlgOs = new int[Res.mapMLGCount + 1];
            for (int i = 0; i < mlgOs.length; i++) {
                mlgOs[i] = dis.readInt();
            }
            // Release MLGs no longer used, mark newly needed ones for loading
            for (int i = 0; i < mlgFlag.length; i++) {
                // An MLG loaded before but not needed now goes into the release set, and one
                // needed now but not loaded goes into the load set; shared ones are untouched.
                // Example: old 0110 and new 0011 give release 0100 and load 0001, leaving 0011.
                releasef[i] = (mlgFlag[i] ^ mapMlgFlag[i])
                        & mlgFlag[i];
                loadf[i] = (mlgFlag[i] ^ mapMlgFlag[i])
                        & mapMlgFlag[i];
                mlgFlag[i] |= loadf[i];
                mlgFlag[i] &= ~releasef[i];
            }
            // Releasing runs before loading, using the release set computed above.
            for (int i = 0; i < Res.mapMLGCount; i++) {
                if ((releasef[i >> 6] & (1L << (i % 64))) != 0
                        ) {
                    Res.mapMLGs[i].destroy();
                }
            }
            // MLG data is stored one after another. Each one is either read or skipped by its
            // offset difference, so the stream stays aligned for the next one, as long as read
            // consumes exactly one MLG.
            for (int i = 0; i < Res.mapMLGCount; i++) {
                if ((loadf[i >> 6] & (1L << (i % 64))) != 0
                        ) {
                    Res.mapMLGs[i] = ContractionMLG.read(dis);
                } else {
                    dis.skip(mlgOs[i + 1] - mlgOs[i]);
                }
            }
        }
            dis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }
}
