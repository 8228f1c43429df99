/*
 * release clears only InfoFile so that array can be collected, while the int fields and header
 * stay.
 */
package com.rentevo.pow;

public class STRUCT_MAP_INFO
{
	short[]				InfoFile;

	int					MapTable;
	int					Attr;
	int					Layer0;
	int					Layer1;
	int					Layer2;
	STRUCT_MAP_HEADER	InfoHeader;

	void release()
	{
		InfoFile = null;      /* Removes the InfoFile data. */
	}
}
