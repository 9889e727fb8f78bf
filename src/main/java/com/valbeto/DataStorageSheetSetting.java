/*
 * Fixed table of 12 sheet setting items, all created in the constructor so that no slot is null;
 * m_nCurrentSheetItemNo starts at 0.
 */
package com.valbeto;

public class DataStorageSheetSetting {

    int m_nCurrentSheetItemNo = 0;

    final int m_fnSheetSize = 12;

    DataStorageSheetSettingItem [] m_DataStorageSheetSettingItem;

    DataStorageSheetSetting() {

        m_DataStorageSheetSettingItem = new DataStorageSheetSettingItem[m_fnSheetSize];
        for ( int i = 0 ; i < m_fnSheetSize ; i++  )
        {
            m_DataStorageSheetSettingItem[i] = new DataStorageSheetSettingItem();
        }
    }
};
