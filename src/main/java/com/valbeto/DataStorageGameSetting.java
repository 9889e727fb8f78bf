/*
 * Holds a fixed pool of game setting items and creates every slot up front, so callers can index
 * and fill entries without null checks.
 */
package com.valbeto;

public class DataStorageGameSetting {
    final int m_nMaxItemSize = 12;
    final int m_fnMaxGameItemSize = 64;

    int m_nCountNo = 0;
    DataStorageGameSettingItem [] m_aDataStorageGameSettingItem;

    DataStorageGameSetting()
    {
        // The pool is one flat array of 12 × 64 = 768 items, not a two-level array.
        m_aDataStorageGameSettingItem = new DataStorageGameSettingItem[m_nMaxItemSize * m_fnMaxGameItemSize];
        for ( int i = 0 ; i < m_nMaxItemSize * m_fnMaxGameItemSize ; i++  )
        {
            m_aDataStorageGameSettingItem[i] = new DataStorageGameSettingItem();
        }
    }
};
