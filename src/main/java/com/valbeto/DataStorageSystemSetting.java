/*
 * Fixed table of 500 system setting items, each created in the constructor so that every index
 * from 0 to 499 can be used at once.
 */
package com.valbeto;

public class DataStorageSystemSetting {

    int m_nCurrentSheetItemNo = 0;
    final int m_fnSystemSize = 500;

    DataStorageSystemSettingItem [] m_DataStorageSystemSettingItem;

    DataStorageSystemSetting() {

        m_DataStorageSystemSettingItem = new DataStorageSystemSettingItem[m_fnSystemSize];
        for ( int i = 0 ; i < m_fnSystemSize ; i++  )
        {
            m_DataStorageSystemSettingItem[i] = new DataStorageSystemSettingItem();
        }
    }
};
