/*
 * Record of a use flag plus image and sound address and size pairs.
 */
package com.valbeto;

public class DataStorageSystemSettingItem {

    int    m_nIsUsed = 0;

    long    m_nImageAddress = 0;
    long    m_nImageSize = 0;

    long    m_nSoundAddress = 0;
    long    m_nSoundSize = 0;

    DataStorageSystemSettingItem()
    {
    }
};
