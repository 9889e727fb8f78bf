/*
 * Record of media references for one sheet item: start and end play image and sound, six extra
 * start entries, two presentation sets that each have up to ten per-character sound entries plus
 * their characters, and up to ten moving images with one moving sound.
 */
package com.valbeto;

import java.util.Arrays;

public class DataStorageSheetItem {

    //for web
    int m_nWebTimeSlapse;
    int m_nWebTimeSlapseLast;

    /**
     * These constants size the arrays below, which are created from them when each item is
     * constructed.
     */
    final int m_fnStartSize = 6;
    final int m_fnEachCharSoundSize = 10;
    final int m_fnMovingImageSize = 10;

    int m_nNum = 0;//Sequence
    long m_lPlayImageStartAddr = 0;
    long m_lPlayImageStartSize = 0;
    long m_lPlayMP3StartAddr = 0;
    long m_lPlayMP3StartSize = 0;
    long m_lPlayImageEndAddr = 0;
    long m_lPlayImageEndSize = 0;
    long m_lPlayMP3EndAddr = 0;
    long m_lPlayMP3EndSize = 0;

    int         m_nIsUsed = 0;
    int         m_nFunction = 0;
    String      m_cStrWebAddress = "";

    long[]      m_lStartAddr = new long[m_fnStartSize];
    long[]      m_lStartSize = new long[m_fnStartSize];

    long        m_lPresentiveImageStartAddr = 0;
    long        m_lPresentiveImageStartSize = 0;
    long        m_lPresentiveMP3StartAddr01 = 0;
    long        m_lPresentiveMP3StartSize01 = 0;
    /**
     * The address and size arrays are parallel, so slot i of one describes the same entry as slot
     * i of the other.
     */
    long[]      m_lEachCharAddress01 = new long[m_fnEachCharSoundSize];
    long[]      m_lEachCharSize01 = new long[m_fnEachCharSoundSize];
    String      m_strEachCharacter01 = "";
    int         m_nEachCharacterSizeNum01 = 0;

    long        m_lPresentiveMP3StartAddr02 = 0;
    long        m_lPresentiveMP3StartSize02 = 0;
    long[]      m_lEachCharAddress02 = new long[m_fnEachCharSoundSize];
    long[]      m_lEachCharSize02 = new long[m_fnEachCharSoundSize];
    String      m_strEachCharacter02 = "";
    int         m_nEachCharacterSizeNum02 = 0;

    int         m_nMovingCountNum = 0;
    long        m_lMovingMP3StartAddr = 0;
    long        m_lMovingMP3StartSize = 0;
    /**
     * The moving image address and size arrays are parallel in the same way and hold at most 10
     * entries.
     */
    long[]      m_lMovingImageStartAddr = new long[m_fnMovingImageSize];
    long[]      m_lMovingImageStartSize = new long[m_fnMovingImageSize];


    /**
     * Each new long array already starts zero-filled, so these fills set the same zero values
     * explicitly.
     */
    DataStorageSheetItem()
    {
        Arrays.fill(m_lStartAddr,0);
        Arrays.fill(m_lStartSize,0);

        Arrays.fill(m_lEachCharAddress01,0);
        Arrays.fill(m_lEachCharSize01,0);

        Arrays.fill(m_lEachCharAddress02,0);
        Arrays.fill(m_lEachCharSize02,0);

        Arrays.fill(m_lMovingImageStartAddr,0);
        Arrays.fill(m_lMovingImageStartSize,0);

    }
};
