/*
 * Builds a whole content database in memory and writes it to one file. The storage objects are
 * filled by hand, and each media field gets a freshly generated PNG or WAV appended to a blob
 * buffer. Write then serialises the objects by reflection. Blob offsets count from the buffer's
 * start; Write puts the blobs right after the header and tables and stores that point as the
 * contents start address, so readers add it to each address. Tables go out in a fixed order:
 * sheets with their items, games, system items, then tutoring.
 */
package com.valbeto;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import javax.imageio.ImageIO;

/**
 * Writes a contents.db in the format the README gives, and makes the shipped sample
 * (src/main/assets/contents.db) with plain solid PNGs and short tones:
 * mvn -q test-compile exec:java -Dexec.mainClass=com.valbeto.ContentWriter -Dexec.classpathScope=test
 */
public class ContentWriter {
	/**
	 * Holds all media bytes in the order they were made; its size at each append is the next
	 * blob's address.
	 */
	final ByteArrayOutputStream m_Blobs = new ByteArrayOutputStream();
	final DataStorageHeader m_Header = new DataStorageHeader();
	final DataStorageSheetSetting m_Sheets = new DataStorageSheetSetting();
	/**
	 * One item array per sheet slot; Write reads only the first m_nSheetSizeNo of them, so each of
	 * those must be filled.
	 */
	final DataStorageSheetItem [][] m_Items = new DataStorageSheetItem[12][];
	final DataStorageGameSetting m_Games = new DataStorageGameSetting();
	final DataStorageSystemSetting m_System = new DataStorageSystemSetting();
	final DataStorageTutoring m_Tutoring = new DataStorageTutoring();
	/**
	 * Counts blobs of both kinds, so each picture's hue and each tone's pitch differ from the one
	 * before.
	 */
	int m_nBlobCount = 0;

	/** A solid 48 x 48 square, each in a colour of its own; returns {address, size}. */
	long [] Png() throws Exception {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		// The hue moves 0.137 of the wheel per blob and wraps, e.g. blob 3 gets 0.411.
		int nColor = java.awt.Color.HSBtoRGB(m_nBlobCount++ * 0.137f % 1, 0.8f, 0.9f);
		for(int i = 0 ; i < 48 * 48 ; i++) {
			// i % 48 is the column and i / 48 the row, covering all 2304 pixels.
			image.setRGB(i % 48, i / 48, nColor);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return Blob(png.toByteArray());
	}

	/** A 0.15 s WAV tone (8 kHz, 8 bit, mono), each a pitch of its own. */
	long [] Tone() throws Exception {
		int nSamples = 1200;
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(wav);
		out.writeBytes("RIFF");
		// WAV sizes are little-endian while DataOutputStream writes big-endian, hence
		// reverseBytes; 36 counts what follows this field before the samples: "WAVEfmt " (8), the
		// 20-byte block, then "data" and its size (8).
		out.writeInt(Integer.reverseBytes(36 + nSamples));
		out.writeBytes("WAVEfmt ");
		out.write(new byte[] {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0});
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(nSamples));
		// The angle per sample for a tone of 300 + 25 × count Hz at 8000 samples a second; blob 4
		// gives 400 Hz.
		double fStep = 2 * Math.PI * (300 + 25 * m_nBlobCount++) / 8000;
		for(int i = 0 ; i < nSamples ; i++) {
			// Centred on 128 with amplitude 100, so every sample lies between 28 and 228 and fits
			// one unsigned byte.
			out.write((int) (128 + 100 * Math.sin(i * fStep)));
		}
		return Blob(wav.toByteArray());
	}

	long [] Blob(byte[] data) {
		// The address is taken before writing, so the first blob sits at 0 and the second at the
		// first one's length.
		long [] blob = {m_Blobs.size(), data.length};
		m_Blobs.write(data, 0, data.length);
		return blob;
	}

	/** Every int, long, String and long[] field in declaration order, constants left out. */
	static void Fields(DataOutputStream out, Object object) throws Exception {
		for(Field field : object.getClass().getDeclaredFields()) {
			int nModifiers = field.getModifiers();
			// Final and static fields are constants, and nRandom fields are kept out of the stored
			// layout.
			if(Modifier.isFinal(nModifiers) || Modifier.isStatic(nModifiers) || field.getName().startsWith("nRandom")) {
				continue;
			}
			field.setAccessible(true);
			Object value = field.get(object);
			// Field.get boxes primitives, so int and long fields land here; a field of any other
			// type, or a null String, writes nothing.
			if(value instanceof Integer) out.writeInt((Integer) value);
			else if(value instanceof Long) out.writeLong((Long) value);
			else if(value instanceof String) out.writeUTF((String) value);
			else if(value instanceof long[]) for(long l : (long[]) value) out.writeLong(l);
		}
	}

	void Write(File file) throws Exception {
		ByteArrayOutputStream tables = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(tables);
		// Only the sheets the header counts are written, each setting followed directly by all its
		// items.
		for(int i = 0 ; i < m_Header.m_nSheetSizeNo ; i++) {
			Fields(out, m_Sheets.m_DataStorageSheetSettingItem[i]);
			for(DataStorageSheetItem item : m_Items[i]) Fields(out, item);
		}
		for(int i = 0 ; i < m_Header.m_nGameSizeNo ; i++) Fields(out, m_Games.m_aDataStorageGameSettingItem[i]);
		for(DataStorageSystemSettingItem item : m_System.m_DataStorageSystemSettingItem) Fields(out, item);
		for(DataStorageTutoring.DataStorageTutoringBySheet tutoring : m_Tutoring.m_aDataStorageTutoringBySheet) {
			Fields(out, tutoring);
			for(DataStorageTutoringItem item : tutoring.m_aDataStorageTutoringItem01) Fields(out, item);
			for(DataStorageTutoringItem item : tutoring.m_aDataStorageTutoringItem02) Fields(out, item);
		}
		// The tables are built first because the header must hold where the blobs begin, and that
		// depends on the tables' length.
		m_Header.m_lContentsStartAddress = m_Header.m_nHeaderSize + tables.size();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		Fields(new DataOutputStream(header), m_Header);
		try(FileOutputStream file_out = new FileOutputStream(file)) {
			file_out.write(header.toByteArray());
			// Zeros fill the header to its fixed size; a header longer than m_nHeaderSize gives a
			// negative array size and throws.
			file_out.write(new byte[m_Header.m_nHeaderSize - header.size()]);
			tables.writeTo(file_out);
			m_Blobs.writeTo(file_out);
		}
	}

	/** Gives each address and size pair its own blob: a tone for a sound, else a picture. */
	void Media(Object object) throws Exception {
		Field [] fields = object.getClass().getDeclaredFields();
		// Stops one short of the end because each match also reads the next field.
		for(int i = 0 ; i + 1 < fields.length ; i++) {
			String strName = fields[i].getName();
			// A match needs a long field named with Addr directly followed by one named with Size,
			// so it depends on the reflected field order; long[] fields are not matched.
			if(fields[i].getType() == long.class && strName.contains("Addr") && fields[i + 1].getName().contains("Size")) {
				long [] blob = strName.contains("MP3") || strName.contains("Sound") ? Tone() : Png();
				fields[i].setLong(object, blob[0]);
				fields[i + 1].setLong(object, blob[1]);
			}
		}
	}

	/**
	 * Sheet 0 (basic): buttons 1-4 function 0, 5-7 functions 1-3 (the general games), 8-11
	 * function 4 (games of types 1, 2, 3, 4; a second quiz has no button), 12-14 functions 6-8
	 * (books). Sheet 1 (theme 4, tutoring): buttons 1-3 function 0.
	 */
	static ContentWriter Sample() throws Exception {
		ContentWriter w = new ContentWriter();
		w.m_Header.m_strCustomID = "MTB-100";
		w.m_Header.m_nSheetSizeNo = 2;
		w.m_Header.m_nGameSizeNo = 5;
		w.m_Header.m_nDBType = 1;
		w.m_Header.m_nLangType = 0;
		w.m_Header.m_sDBVersion = "1.0";
		// One function code per button: 14 buttons on sheet 0 and 3 on sheet 1; later slots stay
		// unused.
		int [][] functions = {{0, 0, 0, 0, 1, 2, 3, 4, 4, 4, 4, 6, 7, 8}, {0, 0, 0}};
		for(int s = 0 ; s < 2 ; s++) {
			DataStorageSheetSettingItem sheet = w.m_Sheets.m_DataStorageSheetSettingItem[s];
			sheet.m_nSheetNum = s;
			sheet.m_nIsUsed = 1;
			sheet.m_nFunction = s == 0 ? 3 : 4;
			w.Media(sheet);
			// A new DataStorageSheet supplies a full array of item objects, used or not, so Write
			// can write every slot.
			w.m_Items[s] = new DataStorageSheet().m_aDataStorageSheetItem;
			for(int b = 0 ; b < functions[s].length ; b++) {
				DataStorageSheetItem item = w.m_Items[s][b];
				item.m_nNum = b + 1;
				item.m_nIsUsed = 1;
				item.m_nFunction = functions[s][b];
				item.m_strEachCharacter01 = "ab";
				item.m_strEachCharacter02 = "xy";
				item.m_nEachCharacterSizeNum01 = item.m_nEachCharacterSizeNum02 = item.m_nMovingCountNum = 2;
				w.Media(item);
				for(int i = 0 ; i < 2 ; i++) {
					// The array fields get two entries each: per entry a start picture, a tone for
					// each character field and a moving picture.
					long [][] m = {w.Png(), w.Tone(), w.Tone(), w.Png()};
					item.m_lStartAddr[i] = m[0][0]; item.m_lStartSize[i] = m[0][1];
					item.m_lEachCharAddress01[i] = m[1][0]; item.m_lEachCharSize01[i] = m[1][1];
					item.m_lEachCharAddress02[i] = m[2][0]; item.m_lEachCharSize02[i] = m[2][1];
					item.m_lMovingImageStartAddr[i] = m[3][0]; item.m_lMovingImageStartSize[i] = m[3][1];
				}
			}
		}
		// {button, type, sequence, matching 01, matching 02, correct answer}
		int [][] games = {{8, 1, 1, 0, 0, 2}, {9, 2, 1, 0, 0, 3}, {0, 3, 2, 2, 3, 4}, {10, 3, 1, 1, 2, 3}, {11, 4, 1, 1, 2, 0}};
		// Rows become game positions 0 to 4 in table order; the third, with button 0, is reached
		// only through its sequence number.
		for(int g = 0 ; g < games.length ; g++) {
			DataStorageGameSettingItem game = w.m_Games.m_aDataStorageGameSettingItem[g];
			game.m_nButtonNum = games[g][0];
			game.m_nType = games[g][1];
			game.m_nSquNum = games[g][2];
			game.m_nMatchingCode01 = games[g][3];
			game.m_nMatchingCode02 = games[g][4];
			game.m_nCorrectAnswerCode = games[g][5];
			// GameTest waits m_nWaitingTime × 1000 ms for this, so 5 gives 5 s.
			game.m_nWaitingTime = 5;
			w.Media(game);
		}
		// Only these system clip numbers are marked used and given sounds; the tests play several
		// of them through Clip.
		for(int n : new int[] {11, 24, 25, 26, 33, 37, 38, 39, 158, 159, 160, 161, 162, 163, 164, 165, 174, 184}) {
			w.m_System.m_DataStorageSystemSettingItem[n].m_nIsUsed = 1;
			w.Media(w.m_System.m_DataStorageSystemSettingItem[n]);
		}
		// sheet 1's list: item 0 opens it, questions 1 and 2 ask for buttons 1 and 2
		DataStorageTutoring.DataStorageTutoringBySheet tutoring = w.m_Tutoring.m_aDataStorageTutoringBySheet[1];
		tutoring.m_nSheetNo = 1;
		tutoring.m_nIsUsed = 1;
		// Three items in the first list, with answer codes 0, 1 and 2 set below.
		tutoring.m_nItemCountNo01 = 3;
		tutoring.m_nItemSeqNum01 = 2;
		for(int i = 0 ; i < 3 ; i++) {
			tutoring.m_aDataStorageTutoringItem01[i].m_nAnswerCode = i;
			w.Media(tutoring.m_aDataStorageTutoringItem01[i]);
		}
		return w;
	}

	public static void main(String[] args) throws Exception {
		// With no argument the sample overwrites the shipped asset path, relative to the working
		// directory.
		Sample().Write(new File(args.length > 0 ? args[0] : "src/main/assets/contents.db"));
	}
}
