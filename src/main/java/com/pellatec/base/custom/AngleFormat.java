/*
 * Converts angles between decimal degrees and text in six layouts, chosen by an int code equal to
 * a FormatType swigValue from 0 to 5. GetStrDegreeFromDecimalDegree splits the magnitude into
 * degrees, minutes and rounded seconds, formats them by code, and adds a leading '-' for negative
 * input. GetDecimalDegree reads those same layouts back into decimal degrees. All formatting uses
 * Locale.CHINESE, which fixes '.' as the decimal mark whatever the device locale.
 */
package com.pellatec.base.custom;

import com.pellatec.base.CommonFunction;

import java.util.Locale;

public class AngleFormat {

    /**
     * Codes run 0 to 5 in declaration order. The first constant fixes 0 and each later constant
     * takes the next counter value.
     */
    public enum FormatType
    {
        FORMAT_ANGLE_DU_FENMIAO(0),
        FORMAT_ANGLE_DU_FEN_MIAO_COLON,
        FORMAT_ANGLE_DU_FEN_MIAO_UNIT,
        FORMAT_ANGLE_DECIMAL_DU,
        FORMAT_ANGLE_MIAO,
        FORMAT_ANGLE_RADIAN;

        private final int swigValue;

        FormatType()
        {
            // The counter lives in the nested SwigNext holder because Java forbids an enum
            // constructor from reading the enum's own non-constant static fields.
            swigValue = SwigNext.next++;
        }

        FormatType(int nValue)
        {
            swigValue = nValue;
            SwigNext.next = nValue + 1;
        }

        public int swigValue()
        {
            return swigValue;
        }

        public static FormatType swigToEnum(int swigValue)
        {
            FormatType[] swigValues = FormatType.class.getEnumConstants();
            // Fast path: while codes match positions, swigToEnum(3) returns
            // FORMAT_ANGLE_DECIMAL_DU directly. Otherwise a linear scan finds the constant or
            // throws IllegalArgumentException.
            if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            {
                return swigValues[swigValue];
            }
            for (FormatType swigEnum : swigValues)
            {
                if (swigEnum.swigValue == swigValue)
                {
                    return swigEnum;
                }
            }
            throw new IllegalArgumentException("No enum  with value " + swigValue);
        }

        //枚举值自增计数
        private static class SwigNext
        {
            private static int next = 0;
        }
    }

    public static String GetStrDegreeFromDecimalDegree(double dangle, int eFormat, int nDecimalDigits)
    {
        boolean m_bFlag = false;
        // True only below -1e-9, so tiny negatives print unsigned. The magnitude is formatted
        // first and the sign is added at the end.
        if (dangle < 1e-9 && Math.abs(dangle) > 1e-9)
        {
            m_bFlag = true;
        }
        // Example 30.5125: du is 30, fen is floor(0.5125 * 60 = 30.75) = 30, and miao is (30.75 -
        // 30) * 60 = 45. The (int) casts assume the degrees fit in an int.
        double du = Math.floor(Math.abs(dangle));
        double fen = Math.floor((Math.abs(dangle) - (int)du) * 60);
        double miao = ((Math.abs(dangle) - (int)du) * 60 - (int)fen) * 60;

        // Seconds are rounded to the digits printed, so 59.997 with 2 digits becomes 60 and rolls
        // over. Seconds within 0.0001 of 60 roll into minutes, and 60 minutes roll into degrees.
        miao = Math.round(miao * Math.pow(10, nDecimalDigits)) / Math.pow(10, nDecimalDigits);
        if (Math.abs(miao - 60) < 0.0001)
        {
            miao = 0;
            fen++;
            if (Math.abs(fen - 60) < 0.0001)
            {
                fen = 0;
                du++;
            }
        }


        if (Math.abs(miao - 60) < 0.00001)//保持秒的精度
        {
            miao = 0;
            fen++;
        }
        if (Math.abs(fen - 60) < 0.00001)
        {
            fen = 0;
            du++;
        }

        String strangle;
        if (eFormat == FormatType.FORMAT_ANGLE_DU_FENMIAO.swigValue())
        {
            // With 2 digits this builds "%05.2f", so 45 seconds become "45.00" and the loop drops
            // the '.'. The result for 30.5125 is "30.304500", meaning 30 degrees, minutes 30 and
            // seconds 4500.
            String strTem = String.format(Locale.CHINESE, "%d.%d", nDecimalDigits + 3, nDecimalDigits);
            String strFormat = "%0";
            strFormat = strFormat + strTem + "f";
            String strSecond = String.format(Locale.CHINESE, strFormat, miao);
            strTem = "";
            for (int i = 0; i < strSecond.length(); i++)
            {
                char ch = strSecond.charAt(i);
                if (ch != '.')
                {
                    strTem = strTem + ch;
                }
            }
            strangle = String.format(Locale.CHINESE, "%d.%02d%s", (int)du, (int)fen, strTem);
        }
        else if (eFormat == FormatType.FORMAT_ANGLE_DU_FEN_MIAO_COLON.swigValue())
        {
            String strTem = String.format(Locale.CHINESE, "%d.%d", nDecimalDigits + 3, nDecimalDigits);
            String strFormat = "%0";
            strFormat = strFormat + strTem + "f";
            String strSecond = String.format(Locale.CHINESE, strFormat, miao);
            strangle = String.format(Locale.CHINESE, "%d:%02d:%s", (int)du, (int)fen, strSecond);
        }
        else if (eFormat == FormatType.FORMAT_ANGLE_DECIMAL_DU.swigValue())
        {
            // This prints the unrounded magnitude, not the split parts, with digits + 4 decimals.
            // With 2 digits it uses "%09.6f", so 30.5125 becomes "30.512500".
            String strTem = String.format(Locale.CHINESE, "%d.%d", nDecimalDigits + 7, nDecimalDigits + 4);
            String strFormat = "%0";
            strFormat = strFormat + strTem + "f";
            strangle = String.format(Locale.CHINESE, strFormat, Math.abs(dangle));
        }
        else if (eFormat == FormatType.FORMAT_ANGLE_MIAO.swigValue())
        {
            String strTem = String.format(Locale.CHINESE, "%d", nDecimalDigits);
            String strFormat = "%.";
            strFormat = strFormat + strTem + "f";
            // This prints seconds of arc: 30.5125 * 3600 = 109845, shown as "109845.00" with 2
            // digits.
            strangle = String.format(Locale.CHINESE, strFormat, Math.abs(dangle) * 3600);
        }
        else if (eFormat == FormatType.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.swigValue())
        {
            String strDegree = "°";
            String strMinute = "′";
            String strSecond = "″";
            String strTem = String.format(Locale.CHINESE, "%d.%d", nDecimalDigits + 3, nDecimalDigits);
            // Degrees are zero-padded to three places, so 30.5125 with 2 digits gives
            // "030°30′45.00″".
            String strFormat = "%03d%s%02d%s%0";
            strFormat = strFormat + strTem + "f%s";
            strangle = String.format(Locale.CHINESE, strFormat, (int)du, strDegree, (int)fen, strMinute, miao, strSecond);
        }
        else if (eFormat == FormatType.FORMAT_ANGLE_RADIAN.swigValue())
        {
            // This always prints twelve decimals and ignores nDecimalDigits, so 180 gives
            // "3.141592653590".
            strangle = String.format(Locale.CHINESE, "%.12f", Math.PI * Math.abs(dangle) / 180);
        }
        else{
            // Any code outside 0 to 5 falls back to the dotted layout.
            String strTem = String.format(Locale.CHINESE, "%d.%d", nDecimalDigits + 3, nDecimalDigits);
            String strFormat = "%0";
            strFormat = strFormat + strTem + "f";
            String strSecond = String.format(Locale.CHINESE, strFormat, miao);
            strTem = "";
            for (int i = 0; i < strSecond.length(); i++)
            {
                char ch = strSecond.charAt(i);
                if (ch != '.')
                {
                    strTem = strTem + ch;
                }
            }
            strangle = String.format(Locale.CHINESE, "%d.%02d%s", (int)du, (int)fen, strTem);
        }
        if (m_bFlag)
        {
            // The sign goes in front of the whole string, so -30.5125 becomes "-30.304500".
            strangle = String.format(Locale.CHINESE, "-%s", strangle);
        }
        return strangle;
    }

    //根据格式信息 得到十进制角度
    public static double GetDecimalDegree(String strData, int Format)
    {
        double Res = 0.0;
        // Null or empty input returns 0.0 whatever the format code.
        if (strData == null || strData.isEmpty())
        {
            return Res;
        }

        boolean m_bFlag = false;
        if (Format == FormatType.FORMAT_ANGLE_DU_FENMIAO.swigValue())
        {
            double angle = CommonFunction.parseDouble(strData);
            Res = 0.0;
            // Zero and anything below 1e-10 take the negative branch. A magnitude of 1e-9 or less
            // leaves Res at zero.
            if (angle < 1E-10)
            {
                m_bFlag = true;
                angle = -angle;
            }
            if (Math.abs(angle) > 1E-9)
            {
                // Each 1e-12 nudge stops a value stored just below its decimal form from
                // truncating too low. For 30.3045, the product 44.999... would otherwise truncate
                // to 44 seconds instead of 45.
                double degree = (int)(angle + 1e-12);
                double J1 = angle + 1e-12 - degree;
                double J2 = J1 * 100;
                double minute = (int)(J2 + 1e-12);
                J1 = J2 + 1e-12 - minute;
                J2 = J1 * 100;
                double second = (int)(J2 + 1e-12);
                J1 = J2 + 1e-12 - second;
                J2 = J1 * 100;
                // The first two digits after the point are minutes and the next two are seconds.
                // The rest, in hundredths of a second, is added unrounded, so 30.3045 gives 30 +
                // 30/60 + 45/3600 = 30.5125.
                Res = degree + (minute / 60) + (second / 3600) + (J2 / 360000);
            }
            if (m_bFlag)
            {
                Res = -Res;
            }
        }
        else if (Format == FormatType.FORMAT_ANGLE_DU_FEN_MIAO_COLON.swigValue())
        {
            String strDu = "";
            String strFen = "";
            String strMiao = "";

            // Fields missing from the text stay empty strings, so "30:30" has no seconds part.
            String[] Res1 = strData.split(":");
            if (Res1.length > 0)
            {
                strDu = Res1[0];
            }
            if (Res1.length > 1)
            {
                strFen = Res1[1];
            }
            if (Res1.length > 2)
            {
                strMiao = Res1[2];
            }
            // As in the dotted form, a leading '-' signs the whole value.
            m_bFlag = strDu.trim().startsWith("-");
            // The sign is read from the text, not from the parsed degrees, so "-0:30:00" is still
            // negative even though its degree field is zero.
            Res = (m_bFlag ? -1 : 1) * (Math.abs(CommonFunction.parseDouble(strDu)) + (CommonFunction.parseDouble(strFen) / 60) + (CommonFunction.parseDouble(strMiao) / 3600));

        }
        else if (Format == FormatType.FORMAT_ANGLE_DECIMAL_DU.swigValue())
        {
            Res = CommonFunction.parseDouble(strData);
        }
        else if (Format == FormatType.FORMAT_ANGLE_MIAO.swigValue())
        {
            Res = CommonFunction.parseDouble(strData) / 3600;
        }
        else if (Format == FormatType.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.swigValue())
        {
            String strDu = "";
            String strFen = "";
            String strMiao = "";
            // Only the ° ′ ″ characters that the formatter writes act as separators. With no °,
            // the whole string is taken as degrees; with ° but no ′, the rest is taken as minutes.
            int nFind = strData.indexOf("°");
            if (nFind != -1)
            {
                strDu = strData.substring(0,nFind);
                String str2 = strData.substring(nFind + 1);
                nFind = str2.indexOf("′");
                if (nFind != -1)
                {
                    strFen = str2.substring(0, nFind);
                    str2 = str2.substring(nFind + 1);
                    strMiao = str2.replace("″","");
                }
                else
                {
                    strFen = str2;
                }
            }
            else
            {
                strDu = strData;
            }
            // As in the dotted form, a leading '-' signs the whole value.
            m_bFlag = strDu.trim().startsWith("-");
            // For example, "030°30′45.00″" splits into "030", "30" and "45.00" for degrees,
            // minutes and seconds.
            Res = (m_bFlag ? -1 : 1) * (Math.abs(CommonFunction.parseDouble(strDu)) + (CommonFunction.parseDouble(strFen) / 60) + (CommonFunction.parseDouble(strMiao) / 3600));
        }
        else if (Format == FormatType.FORMAT_ANGLE_RADIAN.swigValue())
        {
            Res = CommonFunction.parseDouble(strData) * 180 / Math.PI;
        }
        else
        {
            // Codes outside 0 to 5 are read here as plain decimal degrees.
            Res = CommonFunction.parseDouble(strData);
        }
        return Res;
    }

}
