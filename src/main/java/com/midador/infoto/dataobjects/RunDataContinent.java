/*
 * Seven continent counters that always move between forms in one fixed order: North America, South
 * America, Africa, Europe, Asia, Australia, Unknown.
 */
package com.midador.infoto.dataobjects;

public class RunDataContinent {
	public RunDataContinent() {
		NorthAmerica = 0;
		SouthAmerica = 0;
		Africa = 0;
		Europe = 0;
		Asia = 0;
		Australia = 0;
		Unknown = 0;
	}

	/**
	 * Parses the text that ToString produces: "1,0,0,2,0,0,3" sets Europe to 2 and Unknown to 3.
	 * Fewer than seven parts throws.
	 */
	public RunDataContinent(String string) {
		String[] data = string.split(",");
		NorthAmerica = Integer.parseInt(data[0]);
		SouthAmerica = Integer.parseInt(data[1]);
		Africa = Integer.parseInt(data[2]);
		Europe = Integer.parseInt(data[3]);
		Asia = Integer.parseInt(data[4]);
		Australia = Integer.parseInt(data[5]);
		Unknown = Integer.parseInt(data[6]);
	}

	/**
	 * Reads back the array built by ToData, and every element must be an Integer.
	 */
	public RunDataContinent(Object[] data) {
		NorthAmerica = (Integer)data[0];
		SouthAmerica = (Integer)data[1];
		Africa = (Integer)data[2];
		Europe = (Integer)data[3];
		Asia = (Integer)data[4];
		Australia = (Integer)data[5];
		Unknown = (Integer)data[6];
		
	}

	public int NorthAmerica;
	public int SouthAmerica;
	public int Africa;
	public int Europe;
	public int Asia;
	public int Australia;
	public int Unknown;

	public String ToString() {
		return NorthAmerica + "," + SouthAmerica + "," + Africa + "," + Europe + "," + Asia
				+ "," + Australia + "," + Unknown;
	}

	public Integer[] ToData() {
		Integer[] myData = new Integer[] { NorthAmerica, SouthAmerica, Africa, Europe, Asia, Australia, Unknown };
		return myData;

	}

}
