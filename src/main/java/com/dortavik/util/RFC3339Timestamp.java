/*
 * Formats and parses timestamps whose offset is written with a colon, such as +02:00. It converts
 * between that form and the colon-less +0200 form used by the SimpleDateFormat Z pattern.
 */
package com.dortavik.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RFC3339Timestamp extends SimpleDateFormat
{
  private static final long serialVersionUID = -2223473758845017064L;

  public RFC3339Timestamp()
  {
    super("yyyy-MM-dd'T'HH:mm:ssZ");
  }

  public static String create(Date date)
  {
    String time = new RFC3339Timestamp().format(date);
    // For example, +0200 becomes +02:00. The date's hyphens are never matched, because each is
    // followed by only two digits.
    time = time.replaceFirst("([+-])(\\d{2})(\\d{2})", "$1$2:$3");

    return time;
  }

  public static Date read(String str_date)
  {
    // Removes the colon so that +02:00 parses as +0200. A parse failure returns null instead of
    // throwing.
    str_date = str_date.replaceAll("([+-])(\\d{2}):(\\d{2})", "$1$2$3");

    Date date = null;

    try {
      date = new RFC3339Timestamp().parse(str_date);
    } catch (ParseException e) {

    }

    return date;
  }
}
