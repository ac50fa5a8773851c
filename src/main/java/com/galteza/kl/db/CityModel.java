package com.galteza.kl.db;

/**
 * A plain data holder for one list entry: a display name plus number and sort strings, each null
 * until its setter is called. The list adapters read only getCityName.
 */
public class CityModel {

	private String cityName;
	private String cItyProNum;
	private String cityNum;
	private String nameSort;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCItyProNum() {
		return cItyProNum;
	}

	public void setCItyProNum(String cItyProNum) {
		this.cItyProNum = cItyProNum;
	}

	public String getCityNum() {
		return cityNum;
	}

	public void setCityNum(String cityNum) {
		this.cityNum = cityNum;
	}


	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
