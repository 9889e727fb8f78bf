package com.valbeto;

/**
 * Returns numbers from 1 to m_nActiveItemNum in random order, recording each one so it repeats
 * only after a new round starts.
 */
public class RandomProcessClass02 {
	
	RandomProcessClass02()
	{
		m_nActiveItemNum=0;
		nRandomTutoringStore01=new int[m_fnMaxSheetItemSize];
		InitRandomStore01();
	}
	int GetRandomValue01()
	{
		int nRandIndex = (int)(Math.random()*m_nActiveItemNum);
		// Shifts to 1-based; with 5 items the start is 1 to 5.
		nRandIndex++;
		boolean boolIsStored;
		if(nRandomTutoringStoreCount01<m_nActiveItemNum)
		{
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
					// nRandIndex가 nRandomTutoringStore01과 중복되지 않음
					nRandomTutoringStore01[nRandomTutoringStoreCount01] = nRandIndex;
					nRandomTutoringStoreCount01++;
					break; // 유일한 값을 찾았으므로 루프 종료
				}


				// Steps forward and wraps from m_nActiveItemNum back to 1, so 0 is never returned.
				if (nRandIndex < m_nActiveItemNum) {
					nRandIndex++;
				}else{
					nRandIndex=1;
				}
			}
		}
		else
		{
			// Every number has been handed out, so a new round starts.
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
					// nRandIndex가 nRandomTutoringStore01과 중복되지 않음
					nRandomTutoringStore01[nRandomTutoringStoreCount01] = nRandIndex;
					nRandomTutoringStoreCount01++;
					break; // 유일한 값을 찾았으므로 루프 종료
				}


				if (nRandIndex < m_nActiveItemNum) {
					nRandIndex++;
				}else{
					nRandIndex=1;
				}
			}
		}

		return nRandIndex;
	}
	final int m_fnMaxSheetItemSize=69;
	int m_nActiveItemNum=0;
	int nRandomTutoringStore01[];
	int nRandomTutoringStoreCount01;
	int nRandomTutoringStore02[];
	int nRandomTutoringStoreCount02;
	void InitRandomStore01()
	{
		for(int i=0; i<m_fnMaxSheetItemSize; i++)
			nRandomTutoringStore01[i]=0;
		nRandomTutoringStoreCount01=0;
	}
	/**
	 * Resets only the count; the used-number record stays.
	 */
	void Init()
	{
		m_nActiveItemNum=0;
	}

}
