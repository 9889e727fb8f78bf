/*
 * Per-sheet record holding a sheet number, a use flag, a function code, and image and sound
 * address and size pairs.
 */
package com.valbeto;

public class DataStorageSheetSettingItem {

    int    m_nSheetNum = 0;
    int    m_nIsUsed = 0;
    int    m_nFunction = 0;

    long    m_nImageAddress = 0;
    long    m_nImageSize = 0;

    long    m_nSoundAddress = 0;
    long    m_nSoundSize = 0;

    DataStorageSheetSettingItem()
    {
    }
};
