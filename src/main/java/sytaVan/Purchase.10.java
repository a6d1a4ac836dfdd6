package sytaVan;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class Purchase{
	/**
	 * 日志
	 */
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	/**
	 * 获取采购业务数据
	 * @param dbURL：租户账号
	 * @param billtype: 采购类型(S 或 I)
	 * @param where: 条件组合（sql语法）
	 * @param pageCount: 每页显示记录数
	 * @param pageIndex ：当前显示页
	 * @return
	 *   HashMap
	   * partRecord                父信息集合
       * allCount                  总条数
       * columns                   列标题集合
	 */
	@SuppressWarnings("null")
	public HashMap getInstockh(String dbURL, String billtype,String where, int pageCount,int pageIndex)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		
		String strwhere = "";
		String strSql = "";
		String strcolumns = "";
		try
		{
		try
		{
			if(dbURL==null || dbURL.trim().equals(""))
				dbURL="DBA";
			else
				dbURL = dbURL.trim();
			dbManipulation = new DBManipulation1("usr",dbURL);
			if(where==null||"".equals(where)||where.length()==0){
				strwhere = "";
			}else{
				strwhere = where.trim();
			}
		
			if("S".equals(billtype)){
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate," +
						"h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt," +
						"h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate," +
						"h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates  " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp "+
						"where h.c_splnum*=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+
						" order by c_billdate desc,c_instocknum desc";
			}else if("I".equals(billtype)){
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate," +
						"h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt," +
						"h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate," +
						"h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum ,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates  " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp "+
						"where h.c_splnum=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+
						" and h.c_billtype ='"+billtype+"' order by c_billdate desc,c_instocknum desc";
			}
			
			
			al_Tmp = dbManipulation.execSQL(strSql,28);
			
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				if(!(count<((pageCount*(pageIndex-1)))||count>=((pageCount*pageIndex))))    //分页显示
				{
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					HashMap hm1=usrPrmSesEJB.getUsrinfBystfnum(dbURL, al_Tmp2.get(3).toString());
					String stfnam ="";
					if(hm1!=null && hm1.size()>0){
						stfnam = hm1.get("c_nam").toString().trim();
					}
					al.add(stfnam);
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					al.add(al_Tmp2.get(8));
					al.add(al_Tmp2.get(9));
					al.add(al_Tmp2.get(10));
					al.add(al_Tmp2.get(11));
					al.add(al_Tmp2.get(12));
					al.add(al_Tmp2.get(13));
					al.add(al_Tmp2.get(14));
					al.add(al_Tmp2.get(15));
					al.add(al_Tmp2.get(16));
					al.add(al_Tmp2.get(17));
					al.add(al_Tmp2.get(18));
					al.add(al_Tmp2.get(19));
					al.add(al_Tmp2.get(20));
					al.add(al_Tmp2.get(21));
					al.add(al_Tmp2.get(22));
					al.add(al_Tmp2.get(23));
					al.add(al_Tmp2.get(24));
					al.add(al_Tmp2.get(25));
					al.add(al_Tmp2.get(26));
					al.add(al_Tmp2.get(27));
					al.add(al_Tmp2.get(3));
					arraylist.add(al);
				}
				count++;
			}
			
		}catch(Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","","","InstockBean","getInstockh",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		}catch(Throwable e){
			// release the connection only when the query failed
			try{
				dbManipulation.disConnect();
			}catch(Exception e1){}
			throw e;
		}
		
		try{
			strcolumns = "instocknum," +  //0
						"manunum," +  //1
						"splnum," +	 //2
						"operator," +	 //3
						"billdate," +	 //4
						"shipmentnum," + //5
						"shipmentdate," +	//6
						"baladate," +	 //7
						"amt,"   +		//8
						"billtype," +	//9
						"status," +	    //10
						"remark," +     //11
						"balastatus," +  //12
						"splnam," +		//13
						"subscription," + //14
						"bamt," +		//15
						"compnum," +    //16
						"logo," +       //17
						"signature," +  //18
						"cursys," +     //19
						"exrate," +      //20
						"rmbamt," +		//21
						"wahnum, " +		//22
						"fileName," +		//23
						"clsnum," + 	//24
						"creatdate," +	//25
						"compnam," +	//26
                        "realbilldates ";				//27
			dbManipulation.disConnect();
		}catch(Exception e){
		}
		hm.put("partRecord",arraylist);
		hm.put("allCount",String.valueOf(count));
		hm.put("columns",strcolumns);
		
		return hm;
	}
	
	@SuppressWarnings("null")
	public HashMap getOneInstockd(String dbURL,String instocknum, String[] colnum_sql)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,c_orseqno,";
		int count = 0;
	
		String strSql = "";
		
		try
		{
			dbURL = Utils.getTenantID(dbURL);
			dbManipulation = new DBManipulation1("usr",dbURL);
			
			if(colnum_sql!=null)
			for(int i=0;i<colnum_sql.length;i++)
			{
				colnum += (colnum_sql[i]+",");
			}
			
			if(colnum.lastIndexOf(",")!=-1)
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			strSql = "select "+colnum+" from tbt_instockd "+
					 " where c_instocknum = '"+(instocknum==null?null:instocknum.replace("'","''"))+"'";
			
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+2);
			
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				
				strTmp = (al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim();
				al_Tmp3.add(strTmp);
				strTmp = (al_Tmp2.get(1)==null)?"":al_Tmp2.get(1).toString().trim();
				al_Tmp3.add(strTmp);
				
				for(int i=0;i<colnum_sql.length;i++)
				{
					strTmp = (al_Tmp2.get(i+2)==null)?"":al_Tmp2.get(i+2).toString().trim();
					al_Tmp3.add(strTmp);
				}
				
				vct.add(al_Tmp3);
				count++;
			}
			
		}catch(Exception ex)
		{
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","InstockBean","getOneInstockd",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				if(dbManipulation!=null)
					dbManipulation.disConnect();
			}catch(Exception e){
			}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		
		return hm;
	}
}
