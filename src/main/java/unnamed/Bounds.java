/*
 * Loads a map and handles its tiles. readMapFiles parses map records into mapFiles. loadMap picks
 * a record by id, reads the map size and a list of tile sprites into maps, reuses images cached in
 * mapImage, and asks NetClient once for each id that has no image. onImageLoaded fills in the
 * sprites and calls finishLoading once every requested image has arrived. handleTouch applies a
 * rectangle around a point to tiles, units and time bombs, and paintSprites draws the tiles near
 * the camera.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bounds
{
	/**
	 * Set by loadMap from the first two shorts of the map data.
	 */
	public static int mapWidth;
	public static int mapHeight;

	/**
	 * One ResourceLoader per placed tile. loadMap and addSprite append to it, and only clearAll
	 * empties it.
	 */
	public static MenuList maps = new MenuList("maps");
	/**
	 * Boss records, replaced as a whole by each readMapFiles call.
	 */
	public static MenuList mapFiles = new MenuList("mapFiles");
	private int mapIndex;

	private ResourceLoader currentSprite;

	private static int fileCount;

	//used for tracking loaded image count
	private int totalImages = 0;
	/**
	 * Counts onImageLoaded calls since the last loadMap; reaching totalImages finishes the load.
	 */
	private int loadedImages = 0;

	/**
	 * Cache of Sprite2 pairs of image and tile id, kept to at most 30 entries, or 5 in low detail,
	 * with the oldest dropped first.
	 */
	public static MenuList mapImage = new MenuList("mapImage");

	// Monster entries listed by the boss and monster tabs of MenuScreen
	public static MenuList list = new MenuList("monsters");

	// vHole listing
	public static MenuList holeInfo = new MenuList("vHole Info");

	/**
	 * Read by isSolidTile for each sprite in loadMap; a null array throws there, and loadMap's
	 * catch ends the load.
	 */
	public static short[] solidTileIds;

	// Debris tint colour per tile id, looked up at id - 1; 0 means no debris
	private static int[] tileColors = {
		11899466, 11899466, 11899466, 4887114, 4887114, 12171116, 9624575, 9624575,
		14077060, 14077060, 14077060, 14077060, 14077060, 14077060, 7104880, 14285647,
		11244361, 12566463, 14399049, 14399049, 9013950, 9013950, 9013950, 2965409,
		2965409, 2965409, 2965409, 2121992, 2121992, 2121992, 9581312, 9581312,
		9581312, 0, 0, 0, 14192388, 11645103, 6186362, 6186362,
		6186362, 6186362, 6186362, 6186362, 6186362, 6186362, 50175, 50175,
		50175, 50175, 50175, 50175, 50175, 16777215, 9722194, 9722194,
		9722194, 9722194, 9722194, 9722194, 9722194, 9722194, 9722194, 6710886,
		6710886, 6710886, 6710886, 6710886, 0, 12617122, 12617122, 12617122,
		12617122, 12617122, 12617122, 12617122, 6186362, 6186362, 6186362, 16762447,
		6112568, 6112568, 6112568, 6112568, 6112568, 0, 0, 0,
		0, 0, 16777215, 16777215, 11908292, 11908292, 11908292, 11908292,
		5649460, 6908265, 6908265, 9854045, 9854045, 9854045, 3429946, 13494259,
		13494259, 13494259, 13494259, 13494259, 13494259, 13494259, 13494259, 13494259,
		8421631, 16744591, 16744591, 8421631
	};

	private static Image rockImage1;
	private static Image rockImage2;

	/**
	 * Debris templates that handleTouch tints with each tile's colour.
	 */
	static
	{
		rockImage1 = MainCanvas.loadResourceImage("/eff/rock1.png");
		rockImage2 = MainCanvas.loadResourceImage("/eff/rock2.png");
	}

	/**
	 * For each sprite marked dirty, rebuilds its Image from the current rgbData with alpha and
	 * clears the mark, so pixel changes appear on screen.
	 */
	public static void refreshImages()
	{
		for (int i = 0; i < maps.size(); i++)
		{
			ResourceLoader spr = (ResourceLoader)maps.elementAt(i);
			if (spr != null && spr.dirty)
			{
				spr.image = Image.createRGBImage(spr.rgbData, spr.width, spr.height, true);
				spr.dirty = false;
			}
		}
	}

	/**
	 * The loop does not break, so if several files share an id, the last one wins. With no match,
	 * data stays null, the stream constructor throws, and the catch ends the load. maps is added
	 * to and not cleared here.
	 */
	public final void loadMap(int id)
	{
		mapIndex = id;
		byte[] data = null;
		DataInputStream in = null;
		MathUtil.flush();
		MathUtil.flush();

		Boss file;

		// Pull the correct map file
		for (int i = 0; i < mapFiles.size(); i++)
		{
			file = (Boss)mapFiles.elementAt(i);
			if (file.id == id)
			{
				data = file.data;
			}
		}	// End for statement

		try
		{
			byte[] b = data;
			in = new DataInputStream(new ByteArrayInputStream(b));

			MathUtil.flush();

			// Reset before reading, so counts from a previous map cannot finish this load early.
			totalImages = 0;
			loadedImages = 0;

			mapWidth = in.readShort();
			mapHeight = in.readShort();

			// For example, a map height of 600 puts the fog at 440.
			Background.fogY = mapHeight-160;

			MathUtil.flush();
			// After the size comes a count byte, then, for each sprite, an id byte and two shorts
			// read left to right as the ResourceLoader arguments.
			int count = in.readUnsignedByte();
			MathUtil.flush();
			int[] ids = new int[count];

            // Records ids already requested in this load. For example, uncached ids 3, 3, 7 give
            // two requests, and totalImages becomes 2.
            StringMap hmap=new StringMap("hash map");
            //Load sprites
            for(int i=0; i<count; i++){

                ids[i] = in.readUnsignedByte();
				MathUtil.flush();

				// Reuse a cached image, otherwise request it once per id
				if (hasCachedImage(ids[i]))
				{
					// A cached image is used at once, so this sprite does not add to totalImages.
					ResourceLoader sprite = new ResourceLoader(ids[i], in.readShort(), in.readShort(),getCachedImage(ids[i]), !isSolidTile(ids[i]));
					sprite.index=i;
					maps.addElement(sprite);
				}
				else
				{
					ResourceLoader sprite = new ResourceLoader(ids[i], in.readShort(), in.readShort(),null, !isSolidTile(ids[i]));
					sprite.index=i;
					maps.addElement(sprite);

					if (!hmap.containsKey(String.valueOf(ids[i])))
					{
						NetClient.getInstance().requestImage((short)ids[i]);
					}
					hmap.put(String.valueOf(ids[i]), new Sprite2(null, ids[i]));
				}
            }

			// Only distinct uncached ids are awaited.
			totalImages = hmap.size();
			hmap.clear();

			Background.loadBackground(findMapFile(mapIndex).backgroundId);

			// No image is awaited, so finish loading now
			if (totalImages == 0)
				finishLoading();
        }
		catch (Exception e)
		{
			// A missing or unreadable map file is ignored
		}
	}

	/**
	 * Returns the element at position i, or null when i is negative or not below the size.
	 */
	public static Boss getMapFileAt(int i)
	{
		Boss spritedata;

		for (int j = 0; j < mapFiles.size(); j++)
		{
			spritedata = (Boss)mapFiles.elementAt(j);

			if(j==i){
				return spritedata;
			}
		}
		return null;
	}

	/**
	 * Throws through elementAt when i is out of range.
	 */
	public static Monster get(int i)
	{
		return (Monster)list.elementAt(i);
	}

	/**
	 * Returns the first record with this id, or null.
	 */
	public static Boss findMapFile(int id)
	{
		Boss spritedata;

		for (int j = 0; j < mapFiles.size(); j++)
		{
			spritedata = (Boss)mapFiles.elementAt(j);

			if(spritedata.id==id)
			return spritedata;
		}
		return null;
	}

	private static boolean isSolidTile(int id)
	{
		for (int i = 0; i < solidTileIds.length; i++)
		{
			if (id == solidTileIds[i]) return true;
		}
		return false;
	}

	/**
	 * Sets the image on every sprite with this id. finishLoading runs only when the count exactly
	 * equals totalImages, so later calls do not run it again. The image is then added to the
	 * cache, and the oldest entries are trimmed; for example, with 32 entries and a limit of 30,
	 * two are removed.
	 */
	public final void onImageLoaded(int id, Image img)
	{
		//Replace rgb data with decoded image
		for(int i=0; i<maps.size(); i++)
		{
			ResourceLoader sprite=(ResourceLoader)maps.elementAt(i);
			if(sprite.id==id){
				sprite.setImage(img);
			}
		}

		System.gc();

		loadedImages++;
		// All requested images have arrived
		if(loadedImages==totalImages){
			finishLoading();
		}	// End if statement

		mapImage.addElement(new Sprite2(img, id));
		int mapSize=30;
		if(Background.lowDetail) mapSize=5;

		if (mapImage.size() >= mapSize)
		{
			while (mapImage.size() > mapSize)
			{
				mapImage.removeElementAt(0);
			}	// End while statement
		}	// End if statement
		MathUtil.flush();
	}

	/**
	 * The map is complete: screen 5 disconnects; other screens close the dialog and show the save
	 * screen.
	 */
	private static void finishLoading()
	{
			if(ScreenManager.currentScreenId == 5){
				NetClient.getInstance().disconnect();
			}
		MathUtil.flush();
		// If the app is not ready or a dialog is open, nothing else happens, and nothing here
		// retries the step later.
		if(MyMidlet.ready){
			if (!GameInit.dialogOpen)
			{
				if (ScreenManager.currentScreenId != 5)
				{
					MainCanvas.closeDialog();
					FrameTimer.reset();
					if(MainCanvas.currentScreen!=MainCanvas.saveScreen)
						MainCanvas.saveScreen.show();
				}	// End if statement
			}
		}	// End if statement
	}

	/**
	 * Matches Sprite2.index, which onImageLoaded sets to the tile id.
	 */
	private static boolean hasCachedImage(int id)
	{
		for (int i = 0; i < mapImage.size(); i++)
		{
			Sprite2 item = (Sprite2)mapImage.elementAt(i);
			if (item.index == id) return true;
		}
		return false;
	}

	private static Image getCachedImage(int id)
	{
		for (int i = 0; i < mapImage.size(); i++)
		{
			Sprite2 item = (Sprite2)mapImage.elementAt(i);
			if (item.index == id) return item.image;
		}	// End for statement

		return null;
	}

	/**
	 * True only if a sprite with this id still holds rgbData.
	 */
	public static boolean hasSpriteData(int id)
	{
		for(int i=0; i<maps.size(); i++)
		{
			ResourceLoader sprite=(ResourceLoader)maps.elementAt(i);
			if(sprite.rgbData!=null && sprite.id==id)
				return true;
		}
		return false;
	}

	/**
	 * Returns the rgbData of the first sprite with this id, which may be null.
	 */
	public static int[] getSpriteColors(int id)
	{
		for(int i=0; i<maps.size(); i++)
		{
			ResourceLoader sprite=(ResourceLoader)maps.elementAt(i);
			if(sprite.id==id)
				return sprite.rgbData;
		}
		return null;
	}

	public static void addSprite(ResourceLoader spr)
	{
		maps.addElement(spr);
	}

	/**
	 * True when the point lies on an opaque pixel of any tile; the pixel is read in tile-local
	 * coordinates. currentSprite is left holding the last tile checked.
	 */
	public final boolean hitTest(int pointerX, int pointerY)
	{
		for(int i=0; i<maps.size(); i++)
		{
			currentSprite=(ResourceLoader)maps.elementAt(i);

			if(MathUtil.inRect(pointerX, pointerY, currentSprite.x, currentSprite.y, currentSprite.width, currentSprite.height))
			{
				int pC = currentSprite.getPixel(pointerX-currentSprite.x, pointerY-currentSprite.y);
				if(MathUtil.isOpaque(pC))
					return true;
			}
		}
		return false;
	}

	/**
	 * The rectangle comes from the worm's size and is centred on the point; for example, a width
	 * of 20 at x 100 spans x 90 to 110. Both debris lists are cleared and then rebuilt from active
	 * tiles that overlap the rectangle.
	 */
	public final void handleTouch(int pointerX, int pointerY, byte worm)
	{
		MathUtil.flush();
		int intersectW= ResourceLoader.getWidth(worm);
		int intersectH= ResourceLoader.getHeight(worm);

		Effect2.vLandL1.removeAllElements();
		Effect2.vLandL2.removeAllElements();

		for(int i=0; i<maps.size(); i++)
		{
			currentSprite=((ResourceLoader)maps.elementAt(i));

			if(currentSprite.active){
				if(MathUtil.rectsOverlap(pointerX-intersectW/2, pointerY-intersectH/2,intersectW,intersectH,currentSprite.x,currentSprite.y,currentSprite.width,currentSprite.height))
				{
					// Queue tinted rock debris for this tile
					if(currentSprite.id<=tileColors.length-1 && !Effect2.hasOverlay1(currentSprite.id) && tileColors[currentSprite.id-1]!=0 && !Background.lowDetail && AppFlow.initialValue!=AppFlow.three){
						Effect2.vLandL1.addElement(new MapOverlay(currentSprite.id, BaseGameCanvas.tint(rockImage1, tileColors[currentSprite.id-1])));
					}
					if(currentSprite.id<=tileColors.length-1 && !Effect2.hasOverlay2(currentSprite.id) && tileColors[currentSprite.id-1]!=0 && !Background.lowDetail && AppFlow.initialValue!=AppFlow.three){
						Effect2.vLandL2.addElement(new MapOverlay(currentSprite.id, BaseGameCanvas.tint(rockImage2, tileColors[currentSprite.id-1])));
					}
					((ResourceLoader)maps.elementAt(i)).onTouch(pointerX,pointerY,worm);
				}
			}
		}

        for(int i=0; i<maps.size(); i++)
		{
		currentSprite=((ResourceLoader)maps.elementAt(i));
		if(currentSprite.active)
			if(MathUtil.rectsOverlap(pointerX, pointerY,0,0,currentSprite.x,currentSprite.y,currentSprite.width,currentSprite.height))
			{
				maps.elementAt(i);
			}
		}

		// Every unit whose position falls inside the rectangle is marked to fall and may teleport.
		// It enters cooldown unless its state is 5 or its bulletType is 30.
		for(int i=0; i<UnitManager.units.length; i++)
		{
			if(UnitManager.units[i]!=null)
			if(MathUtil.inRect(UnitManager.units[i].posX,UnitManager.units[i].posY,pointerX-intersectW/2,pointerY-intersectH/2,intersectW,intersectH))
			{
				if(UnitManager.units[i].state!=5 && UnitManager.units[i].bulletType!=30)
				UnitManager.units[i].enterCooldown();
				UnitManager.units[i].wasMoved = false;

				UnitManager.units[i].pendingFall = true;
				UnitManager.units[i].canTeleport = true;
			}
		}

		// Every time bomb not yet collected is marked collected, wherever it lies.
		for(int t=0; t<BattleScreen.timeBombs.size();t++){
		TimeBomb tb=(TimeBomb)BattleScreen.timeBombs.elementAt(t);
			if(tb!=null)
				if(!tb.collected){
				tb.collected=true;
			}
		}
	}

	/**
	 * A tile is drawn if its position is within one tile size outside the view. For example, with
	 * the camera at x 100 and a width of 40, x may range from 60 to 140 + screenWidth.
	 */
	public static void paintSprites(Graphics g)
	{
		if(!BattleScreen.spritesHidden){

		ResourceLoader spr;
		for(int i=0; i<maps.size(); i++)
		{
			if((ResourceLoader)maps.elementAt(i)!=null){
			spr=(ResourceLoader)maps.elementAt(i);

			// Draw only sprites near the visible area
			if(spr.x >= Camera.cameraX-spr.width && spr.x <= Camera.cameraX+GameScreen.screenWidth+spr.width &&
				 spr.y >= Camera.cameraY-spr.height && spr.y <= Camera.cameraY+GameScreen.screenHeight+spr.height){

				if(spr.image!=null)
					g.drawImage(spr.image, spr.x,spr.y, 0);
			}
			}
		}
		}
	}	// End method paintSprites

	/**
	 * Each record holds an id byte, a length short with that many data bytes, a UTF name, a short
	 * and a byte. mapFiles is emptied first, so an error partway through leaves only the records
	 * already read.
	 */
	public static void readMapFiles(DataInputStream in)
	{
		try
		{	// Try the following.

			//Get number of files
			fileCount = in.readUnsignedByte();
			MathUtil.flush();

			mapFiles.removeAllElements();
			for(int i=0;i<fileCount;i++)
			{
				byte id=in.readByte();
				short len=in.readShort();
				byte b[]=new byte[len];
				in.readFully(b, 0, len);
				String name=in.readUTF();
				short res = in.readShort();
				byte barea = in.readByte();
				Boss mapFile=new Boss(b, id,name, res, barea);

                mapFiles.addElement(mapFile);
			}// End for statement
			MathUtil.flush();
		}	// End try statement
		catch(Exception e)
		{	// Catch any errors.
			e.printStackTrace();
		}	// End catch statement

	}// End method readMapFiles

	/**
	 * Clears holeInfo, maps and mapImage; mapFiles and list are kept.
	 */
	public static void clearAll()
	{
		holeInfo.removeAllElements();
		maps.removeAllElements();
		mapImage.removeAllElements();
	}
}
