/*
 * Decides which files in a folder are listed as account databases. Native and CSV files must
 * exist, be readable and writable, and be non-empty, and CSV files must also start with a marker
 * line. The two other named database formats pass on their name alone, and any other name is
 * rejected.
 */
package gpc.myweb.hinet.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

final class DbFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) { //檔案過濾
		// The path keeps the name's original case; only the copy used for matching is lowercased,
		// so extensions match in any case.
		String fullPath=dir+"/"+filename;
		filename=filename.toLowerCase();
		boolean flag=true;
		if(filename.endsWith(".abd")){ //原生資料庫格式
			File tf=new File(fullPath);
			if(!tf.exists()||!tf.canRead()||!tf.canWrite()||tf.length()<=0)
				flag=false;
		}
		else if(filename.endsWith(".csv")){ //CSV格式資料庫
			File tf=new File(fullPath);
			if(!tf.exists()||!tf.canRead()||!tf.canWrite()||tf.length()<=0)
				flag=false;
			else{
				try{
					BufferedReader fr=new BufferedReader(new FileReader(tf));
					String tempStr=fr.readLine();
					tempStr+="\n";
					fr.close();
					// The first line must be exactly the marker, so a file starting
					// "ab2012_csv_database,x" is rejected.
					if(tempStr==null||!tempStr.startsWith("ab2012_csv_database\n"))
						flag=false;
				}catch(Exception e){
					// Any read error rejects the file.
					flag=false;
				}
			}
		}
		else if((filename.endsWith(".db")&&filename.startsWith("ab2002_"))||
				(filename.endsWith(".sdb")&&filename.startsWith("cwmoney_db")))
			flag=true;
		else
			flag=false;
		return flag;
	}
}
