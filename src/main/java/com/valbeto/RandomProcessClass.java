package com.valbeto;

/**
 * Holds up to 69 values and hands them back by random index, recording each index used so it is
 * not picked again until every index has been used.
 */
public class RandomProcessClass {

	RandomProcessClass()
	{
		m_nActiveItemNum=0;
		m_nRandomValue=new int[m_fnMaxSheetItemSize];
		nRandomTutoringStore01=new int[m_fnMaxSheetItemSize];
		InitRandomStore01();
	}
	/**
	 * Stores nVal+1, so a value of 0 is never stored by this call. At most 69 values may be added
	 * before the array is full.
	 */
	void AddRandomValue(int nVal)
	{
		m_nRandomValue[m_nActiveItemNum]=nVal+1;
		m_nActiveItemNum++;
	}
	int GetRandomValue01()
	{
		// Start index runs from 0 to m_nActiveItemNum-1; with 5 items it is 0 to 4.
		int nRandIndex = (int)(Math.random()*m_nActiveItemNum);
		boolean boolIsStored;
		if(nRandomTutoringStoreCount01<m_nActiveItemNum) {
			// After 100 failed probes the last nRandIndex is returned without being recorded.
			for (int i = 0; i < 100; i++) // 무한 루프를 방지하고, 고유한 값을 찾기 위해
			{
				// nRandomTutoringStore01을 순회하며 nRandIndex와 중복되는지 확인
				boolIsStored = false;
				for (int j = 0; j < nRandomTutoringStoreCount01; j++) {
					if (nRandIndex == nRandomTutoringStore01[j]) {
						boolIsStored = true;
						break; // 중복을 찾았으므로 더 이상 반복할 필요 없음
					}
				}
				if (boolIsStored != true) {
					nRandomTutoringStore01[nRandomTutoringStoreCount01] = nRandIndex;
					nRandomTutoringStoreCount01++;
					break;
				}
				if (nRandIndex < (m_nActiveItemNum-1)) {
					nRandIndex++;
				}else{
					nRandIndex=0;
				}
			}
		}
		else
		{
			// Every index has been used, so a new round starts; the stored values stay.
			InitRandomStore01();
			for (int i = 0; i < 100; i++) // 무한 루프를 방지하고, 고유한 값을 찾기 위해
			{
				// nRandomTutoringStore01을 순회하며 nRandIndex와 중복되는지 확인
				boolIsStored = false;
				for (int j = 0; j < nRandomTutoringStoreCount01; j++) {
					if (nRandIndex == nRandomTutoringStore01[j]) {
						boolIsStored = true;
						break; // 중복을 찾았으므로 더 이상 반복할 필요 없음
					}
				}
				if (boolIsStored != true) {
					nRandomTutoringStore01[nRandomTutoringStoreCount01] = nRandIndex;
					nRandomTutoringStoreCount01++;
					break;
				}
				if (nRandIndex < (m_nActiveItemNum)) {
					nRandIndex++;
				}else{
					nRandIndex=1;
				}
			}
		}

		return m_nRandomValue[nRandIndex];

	}

	int m_nRandomValue[];
	final int m_fnMaxSheetItemSize=69;
	int m_nActiveItemNum=0;
	int nRandomTutoringStore01[];
	int nRandomTutoringStoreCount01;
	int nRandomTutoringStore02[];
	int nRandomTutoringStoreCount02;
	/**
	 * Clears the record of used indices but keeps the stored values and m_nActiveItemNum.
	 */
	void InitRandomStore01()
	{
		for(int i=0; i<m_fnMaxSheetItemSize; i++)
		{
			nRandomTutoringStore01[i]=0;
		}
		nRandomTutoringStoreCount01=0;
	}
	/**
	 * Resets only the count; stored values and the used-index record stay.
	 */
	void Init()
	{
		m_nActiveItemNum=0;
	}

}
