/*
 * Gathers independent static helpers: lenient number parsing, plane and ellipsoid distances,
 * bearings and angles between segments, line intersection, angle format conversion, Variant day
 * counts to UTC text, storage usage text, recursive deletion, file listing by suffix and a
 * table-driven 8-bit checksum. The 3D GetDistance goes through BLHtoXYZ and UTCTimeToString
 * through VariantTimeToSystemTime. getStorageDiskInfo needs AppFinalUtil.activityAppMain to be
 * set. Methods with several results return them through one-element arrays.
 */
package com.pellatec.base;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CommonFunction {

	/**
	 * Returns 0 for null or unparseable text, so a result of 0 can't tell bad input from a real
	 * zero.
	 */
	static public int parseInt(String strValue) {
		int nRetValue = 0;

		try {
			nRetValue = Integer.parseInt(strValue);
		} catch (Exception ex) {

		}

		return nRetValue;
	}

	/**
	 * Same rule as parseInt: any parse failure yields 0.0.
	 */
	static public double parseDouble(String strValue) {
		double dRetValue = 0.0;

		try {
			dRetValue = Double.parseDouble(strValue);
		} catch (Exception ex) {

		}

		return dRetValue;
	}

	static public double GetDistance(double N1, double E1, double N2, double E2) {
		double dDistance;

		// Plain Euclidean distance in the N/E plane; for example, (0,0) to (3,4) gives 5.
		dDistance = Math.sqrt(Math.pow(N2 - N1, 2) + Math.pow(E2 - E1, 2));

		return dDistance;
	}

	static public double GetAzimuth(double N1, double E1, double N2, double E2) {
		double dAzimuth;

		// atan2 takes the east difference first, so the angle runs from north toward east in
		// degrees within (-180, 180]: a point due east gives 90, due west -90 and due south 180.
		dAzimuth = Math.atan2(E2 - E1, N2 - N1) * 180.0 / Math.PI;

		return dAzimuth;
	}

	/**
	 * Straight-line chord between the two converted points, not a distance along the surface.
	 */
	static public double GetDistance(double dLat1, double dLon1, double dHgt1,
			double dLat2, double dLon2, double dHgt2) {
		double dDistance;
		// One-element arrays act as output parameters for BLHtoXYZ.
		double dX1[] = new double[1];
		double dY1[] = new double[1];
		double dZ1[] = new double[1];
		double dX2[] = new double[1];
		double dY2[] = new double[1];
		double dZ2[] = new double[1];

		BLHtoXYZ(dLat1, dLon1, dHgt1, dX1, dY1, dZ1);
		BLHtoXYZ(dLat2, dLon2, dHgt2, dX2, dY2, dZ2);

		dDistance = Math.sqrt(Math.pow(dX1[0] - dX2[0], 2)
				+ Math.pow(dY1[0] - dY2[0], 2) + Math.pow(dZ1[0] - dZ2[0], 2));

		return dDistance;
	}

	static public void BLHtoXYZ(double dLat, double dLon, double dHgt,
			double dX[], double dY[], double dZ[]) {
		// F and A feed the ellipsoid formulas below: dConE2 = 2F − F², and dConN = A / sqrt(1 −
		// dConE2·sin²B).
		double F = 0.0033528106647474805;
		double A = 6378137;

		double dLatTem;
		double dLonTem;
		double dConE2;
		double cosb;
		double sinb;
		double dConN;

		// Latitude and longitude arrive in degrees, and height is added in the same unit as A.
		// Example: latitude 0, longitude 0 and height 0 give sinb 0, so dConN equals A and the
		// result is X = A, Y = 0, Z = 0.
		dLatTem = Math.PI * dLat / 180.0;
		dLonTem = Math.PI * dLon / 180.0;
		dConE2 = 2 * F - F * F;

		cosb = Math.cos(dLatTem);
		sinb = Math.sin(dLatTem);

		dConN = A / Math.sqrt(1 - dConE2 * sinb * sinb);

		dX[0] = (dConN + dHgt) * cosb * Math.cos(dLonTem);
		dY[0] = (dConN + dHgt) * cosb * Math.sin(dLonTem);
		dZ[0] = ((1 - dConE2) * dConN + dHgt) * sinb;
	}

	static public String getStorageDiskInfo() {
		String strRet = "";

		// Without the main Activity there is no Context for Formatter, so an empty string is
		// returned.
		if (AppFinalUtil.activityAppMain == null)
			return strRet;

		AppFinalUtil.activityAppMain
				.getExternalFilesDir(Environment.getExternalStorageState());
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = statFs.getBlockSize();
		long blockTotal = statFs.getBlockCount();
		long availableBlock = statFs.getAvailableBlocks();

		// Used space is the total minus the blocks still available, in bytes, and the text comes
		// out as "used/total".
		long allSize = blockSize * blockTotal;
		long usedSize = allSize - blockSize * availableBlock;
		String allsizefromat = Formatter.formatFileSize(AppFinalUtil.activityAppMain, allSize);
		String usedSizefromat = Formatter.formatFileSize(AppFinalUtil.activityAppMain, usedSize);
		strRet = String.format("%s/%s", usedSizefromat, allsizefromat);

		return strRet;
	}

	static public void deleteDirectory(File myPath) {

		if (myPath.isFile()) // 为文件时调用删除文件方法
		{
			myPath.delete();
		} else if (myPath.isDirectory()) // 为目录时调用删除目录方法
		{
			// Children are removed first because File.delete fails on a non-empty directory; a
			// path that is neither a file nor a directory, such as one that doesn't exist, is left
			// alone.
			File[] files = myPath.listFiles();
			if (files == null || files.length == 0) {
				myPath.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteDirectory(files[i]);
			}

			myPath.delete();
		}
	}

	/**
	 * Returns bare names, not paths, of the regular files in strPath whose name ends with strExt,
	 * compared case-insensitively. strExt is matched as a raw suffix, so "txt" also matches
	 * "atxt". A missing folder or an empty strExt yields an empty array.
	 */
	static public String[] getChildFilesFormFolder(String strPath, String strExt) {
		ArrayList<String> fileArrayList = new ArrayList<String>();
		File[] files = new File(strPath).listFiles();

		if (files == null || strExt.length() == 0)
			return new String[0];

		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String strName = files[i].getName();

				// Math.max keeps the start index at 0 when the name is shorter than strExt; the
				// whole name is then compared and can only match if it is equal.
				String strTemExt = strName.substring(Math.max(0, strName.length()
						- strExt.length()));
				if (strTemExt.compareToIgnoreCase(strExt) == 0)
					fileArrayList.add(strName);
			}
		}

		String[] temFiles = new String[fileArrayList.size()];
		for (int i = 0; i < fileArrayList.size(); i++)
			temFiles[i] = fileArrayList.get(i);

		return temFiles;

	}
	
	/**
	 * Same listing as getChildFilesFormFolder, but it also skips the file whose name equals
	 * IsOpen, ignoring case; a null IsOpen excludes nothing.
	 */
	static public String[] getChildFilesFormFolderWithOutIsOpen(String strPath, String strExt, String IsOpen) {
		ArrayList<String> fileArrayList = new ArrayList<String>();
		File[] files = new File(strPath).listFiles();

		if (files == null || strExt.length() == 0)
			return new String[0];

		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String strName = files[i].getName();

				String strTemExt = strName.substring(Math.max(0, strName.length()
						- strExt.length()));
				if (strTemExt.compareToIgnoreCase(strExt) == 0 && ! strName.equalsIgnoreCase(IsOpen))
					fileArrayList.add(strName);
			}
		}

		String[] temFiles = new String[fileArrayList.size()];
		for (int i = 0; i < fileArrayList.size(); i++)
			temFiles[i] = fileArrayList.get(i);

		return temFiles;

	}

	/**
	 * Returns false if either segment has both ends within 1e-6. Otherwise it writes to
	 * dIncludedAngle[0] the absolute difference of the two directions, each taken from End toward
	 * Start.
	 */
	static public boolean CalculateincludedAngle(double Startx, double StartY,
			double Endx, double EndY, double Startx1, double StartY1,
			double Endx1, double EndY1, double dIncludedAngle[]) {
		boolean bRet;
		double dAngle1;
		double dAngle2;

		bRet = false;

		if (Math.abs(Startx - Endx) < 0.000001
				&& Math.abs(StartY - EndY) < 0.000001)
			return bRet;

		if (Math.abs(Startx1 - Endx1) < 0.000001
				&& Math.abs(StartY1 - EndY1) < 0.000001)
			return bRet;

		dAngle1 = Math.atan2(StartY - EndY, Startx - Endx);
		dAngle2 = Math.atan2(StartY1 - EndY1, Startx1 - Endx1);
		dAngle1 = 180 * dAngle1 / Math.PI;
		dAngle2 = 180 * dAngle2 / Math.PI;
		// Directions move from atan2's (-180, 180] into roughly (0, 360], with 0 itself becoming
		// 360. The difference is not folded, so directions of 10 and 350 degrees give 340.
		if (dAngle1 < 0.000001)
			dAngle1 = dAngle1 + 360;
		else if (dAngle1 >= 360)
			dAngle1 = dAngle1 - 360;

		if (dAngle2 < 0.000001)
			dAngle2 = dAngle2 + 360;
		else if (dAngle2 >= 360)
			dAngle2 = dAngle2 - 360;

		dIncludedAngle[0] = Math.abs(dAngle1 - dAngle2);

		return true;
	}

	/**
	 * Returns false only when Start and End coincide within 1e-6.
	 */
	static public boolean CalculateOffsetAngle(double Startx, double StartY,
			double Endx, double EndY, double Offsetx, double OffsetY,
			double dOffsetAngle[]) {
		boolean bRet;
		double dAngle1;
		double dAngle2;
		double dOffsetAngleTem;

		bRet = false;

		if (Math.abs(Startx - Endx) < 0.000001
				&& Math.abs(StartY - EndY) < 0.000001)
			return bRet;

		// Both directions are measured from End: one back toward Start and one toward the offset
		// point.
		dAngle1 = Math.atan2(StartY - EndY, Startx - Endx);
		dAngle2 = Math.atan2(OffsetY - EndY, Offsetx - Endx);
		dAngle1 = 180 * dAngle1 / Math.PI;
		dAngle2 = 180 * dAngle2 / Math.PI;
		if (dAngle1 < 0.000001)
			dAngle1 = dAngle1 + 360;
		if (dAngle1 >= 360)
			dAngle1 = dAngle1 - 360;

		if (dAngle2 < 0.000001)
			dAngle2 = dAngle2 + 360;
		else if (dAngle2 >= 360)
			dAngle2 = dAngle2 - 360;

		// 180 minus the difference, with one wrap, lands in (-180, 180]. With Start (0,0) and End
		// (1,0), the offset point (2,0) straight ahead gives 0, (1,1) gives 90 and (1,-1) gives
		// -90.
		dOffsetAngleTem = dAngle1 - dAngle2;
		dOffsetAngleTem = 180 - dOffsetAngleTem;
		if (dOffsetAngleTem > 180)
			dOffsetAngleTem = dOffsetAngleTem - 360;

		dOffsetAngle[0] = dOffsetAngleTem;

		return true;
	}

	static public String UTCTimeToString(double dUTCTime) {
		String strBuf;
		Calendar CalTime;

		// A time of exactly 0 means no value and gives an empty string.
		if (dUTCTime == 0) {
			strBuf = "";
		} else {
			CalTime = VariantTimeToSystemTime(dUTCTime);
			// Fields other than milliseconds are not zero-padded.
			strBuf = String.format("%d-%d-%dT%d:%d:%d.%03dZ",
					CalTime.get(Calendar.YEAR), CalTime.get(Calendar.MONTH) + 1,
					CalTime.get(Calendar.DATE), CalTime.get(Calendar.HOUR_OF_DAY),
					CalTime.get(Calendar.MINUTE), CalTime.get(Calendar.SECOND),
					CalTime.get(Calendar.MILLISECOND));
		}

		return strBuf;
	}

	static public Calendar VariantTimeToSystemTime(double dDays) {
		long miliSecOfDay = 24 * 60 * 60 * 1000;
		// Variant days count from 1899-12-30, so 25569 days are subtracted before scaling and
		// dDays of 25569.5 gives 43,200,000 ms. The cast truncates any fraction of a millisecond.
		long totalmiliSec = (long) ((dDays - 25550 - 17 - 2) * miliSecOfDay);

		// Fixing the calendar to UTC keeps the fields, and so the trailing Z, independent of the
		// device's time zone.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(totalmiliSec);

		return cal;
	}

	
	// nFlag==TRUE HDDDMMSSSSSS格式
	// nFlag==FALSE HDD.MMSSSSSS 格式
	static public double RAD(double angle, boolean nFlag)

	{
		// With nFlag true, angle is in packed degrees D.MMSS… and the result is in radians. With
		// nFlag false, angle is in radians and the result is packed D.MMSS…, rounded to 12
		// decimals.
		double Result;
		double deg, min, sec, du;
		boolean m_bFlag;
		double dMid;

		deg = min = sec = du = 0.0;
		m_bFlag = false;

		// The sign is removed here and restored at the end, so a negative angle converts as its
		// absolute value.
		if (angle < 1e-10) {
			// 负值
			m_bFlag = true;
			angle = -angle;
		}

		dMid = Math.abs(angle);

		if (nFlag) {
			if (dMid > 1e-9) {
				// Each step peels off two decimal digits: 30.25 gives 30 degrees and 25 minutes,
				// so du is 30.4167 and the result is about 0.5309 rad. Whatever follows the
				// seconds digits counts as a fraction of a second.
				deg = (int) (angle);
				double J1 = angle - deg;
				double J2 = 100 * J1;
				min = (int) J2;
				J1 = J2 - min;
				J2 = 100 * J1;
				sec = (int) (J2);
				J1 = J2 - sec;
				du = deg + min / 60 + sec / 3600 + J1 / 3600;
			}
			Result = Math.PI * du / 180.0;
		} else {
			if (dMid > 1e-9) {
				du = 180 * angle / Math.PI;
				deg = (int) du;
				du = (du - deg) * 60;

				min = (int) du;
				du = (du - min) * 60;

				sec = (int) du;
				du = du - sec;
			}
			// Fractional seconds of 0.9999 or more round up, and the carries below push 60 seconds
			// into minutes and 60 minutes into degrees. As a result, a value a hair below 30
			// degrees comes out as 30.0 rather than 29.5959….
			if (du * 10000 >= 9999) {
				// 四舍五入
				sec = sec + 1;
				du = 0;
			}

			if (sec >= 60) // 进位到60时进位到分
			{
				min = min + 1;
				sec = 0;
			}

			if (min >= 60) {
				deg = deg + 1;
				min = 0;
			}

			// Minutes go in the first two decimals, seconds in the next two and fractional seconds
			// after them. Locale.US keeps '.' as the separator so parseDouble can read the text
			// back.
			dMid = deg + min / 100 + sec / 10000 + du * 1000 / 10000000;
			String szTmep = String.format(Locale.US, "%.12f", dMid);
			Result = Double.parseDouble(szTmep);
		}

		if (m_bFlag) {
			// 为负值
			Result = -Result;
		}

		return Result;
	}

	/**
	 * Intersection of line AB with line CD, written to x[0] and y[0]. Returns false when both
	 * lines are vertical, both are horizontal or either point pair coincides within 1e-6. For
	 * example, A(0,0) B(2,2) C(0,2) D(2,0) gives (1,1).
	 */
	static public boolean CalJiaohui(double xa, double ya, double xb, double yb,
			double xc, double yc, double xd, double yd, double[] x, double[] y) {
		if ((Math.abs(xa - xb) < 1e-6 && Math.abs(xc - xd) < 1e-6)
				|| (Math.abs(xa - xb) < 1e-6 && Math.abs(ya - yb) < 1e-6)
				|| (Math.abs(yc - yd) < 1e-6 && Math.abs(xc - xd) < 1e-6)
				|| (Math.abs(ya - yb) < 1e-6 && Math.abs(yc - yd) < 1e-6))
			return false;

		y[0] = (((xa - xb) * (yc - yd) * ya) - (ya - yb) * (yc - yd) * xa
				- (xc - xd) * (ya - yb) * yc + (ya - yb) * (yc - yd) * xc)
				/ ((xa - xb) * (yc - yd) - (xc - xd) * (ya - yb));
		// When AB is horizontal, x is solved from CD to avoid dividing by zero; the checks above
		// rule out CD being horizontal as well.
		if (Math.abs(ya - yb) < 1e-6)
			x[0] = (y[0] - yc) * (xc - xd) / (yc - yd) + xc;
		else
			x[0] = (y[0] - ya) * (xa - xb) / (ya - yb) + xa;

		return true;
	}

	/**
	 * Holds 256 entries, indexed by an unsigned byte value.
	 */
	private static byte[] crc8table = { 0, -111, -29, 114, 7, -106, -28, 117,
			14, -97, -19, 124, 9, -104, -22, 123, 28, -115, -1, 110, 27, -118,
			-8, 105, 18, -125, -15, 96, 21, -124, -10, 103, 56, -87, -37, 74,
			63, -82, -36, 77, 54, -89, -43, 68, 49, -96, -46, 67, 36, -75, -57,
			86, 35, -78, -64, 81, 42, -69, -55, 88, 45, -68, -50, 95, 112, -31,
			-109, 2, 119, -26, -108, 5, 126, -17, -99, 12, 121, -24, -102, 11,
			108, -3, -113, 30, 107, -6, -120, 25, 98, -13, -127, 16, 101, -12,
			-122, 23, 72, -39, -85, 58, 79, -34, -84, 61, 70, -41, -91, 52, 65,
			-48, -94, 51, 84, -59, -73, 38, 83, -62, -80, 33, 90, -53, -71, 40,
			93, -52, -66, 47, -32, 113, 3, -110, -25, 118, 4, -107, -18, 127,
			13, -100, -23, 120, 10, -101, -4, 109, 31, -114, -5, 106, 24, -119,
			-14, 99, 17, -128, -11, 100, 22, -121, -40, 73, 59, -86, -33, 78,
			60, -83, -42, 71, 53, -92, -47, 64, 50, -93, -60, 85, 39, -74, -61,
			82, 32, -79, -54, 91, 41, -72, -51, 92, 46, -65, -112, 1, 115, -30,
			-105, 6, 116, -27, -98, 15, 125, -20, -103, 8, 122, -21, -116, 29,
			111, -2, -117, 26, 104, -7, -126, 19, 97, -16, -123, 20, 102, -9,
			-88, 57, 75, -38, -81, 62, 76, -35, -90, 55, 69, -44, -95, 48, 66,
			-45, -76, 37, 87, -58, -77, 34, 80, -63, -70, 43, 89, -56, -67, 44,
			94, -49 };

	/**
	 * Starts from 0xff and, for each byte in input[Startindex, Startindex + Length), looks up the
	 * table with the running value XOR that byte. A Length of 0 returns 0xff, which reads as -1 in
	 * a byte.
	 */
	static public byte cmd_crc8(byte[] input, int Startindex, int Length) {
		byte fcs = (byte) 0xff;
		for (int i = Startindex; i < Startindex + Length; i++) {
			// & 0xff turns the XOR of two signed bytes into an index in 0..255.
			fcs = crc8table[(fcs ^ input[i]) & 0xff];
		}
		return fcs;
	}
}
