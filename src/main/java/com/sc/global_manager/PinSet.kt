package com.sc.global_manager

import strings.StringTable.gs

/**
 * Certificate pin 설정 집합을 표현하는 도메인 모델
 *
 * @param pinDataMap 호스트 이름을 키로 하고, 핀 설정 항목 목록을 값으로 가지는 맵
 */

class PinSet
/**
 * [pinDataMap]을 키 순서로 정렬해 서명 대상 문자열을 만들고, 호스트별 pin을 모은다.
 */ constructor(pinDataMap: Map<String, Any?>) {
	val pinsByHost: MutableMap<String, List<String>> = mutableMapOf()
	val digest: String
	init {
	   // GSON 객체 구조 파싱
		// 비교 순서를 맞추기 위해 키를 알파벳 순으로 정렬한다.
		digest = run {
			val builder = StringBuilder()
			// The digest joins sorted host keys and each entry's key-sorted pairs with no
			// separators. The signer must serialize the same way. Example:
			// {"b":[{"y":"2","x":"1"}]} gives "bx1y2".
			for (key in pinDataMap.keys.sorted()) {
				builder.append(key)
				val pins = ArrayList<String>()
				for (entry in pinDataMap[key] as List<Map<String, String>>) {
					for (pinsEntry in entry.entries.sortedWith(EntryKeyComparator())) {
						builder.append(pinsEntry.key)
						builder.append(pinsEntry.value)
						// pin 항목이면 값을 대문자로 저장
						if (gs(34787) == pinsEntry.key) {
							pins.add(pinsEntry.value.uppercase())
						}
					}
				}
				// A host whose entries hold no pin key gets an empty list, which
				// isCertificatePinned accepts.
				pinsByHost[key] = pins
			}
			builder.toString()
		}
	}
}

class EntryKeyComparator : Comparator<Map.Entry<String, String>> {
  override fun compare(o1: Map.Entry<String, String>, o2: Map.Entry<String, String>): Int {
		return o1.key.compareTo(o2.key)
	}
}
