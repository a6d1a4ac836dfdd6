package sytaVan;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class Purchase
{
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    private static String sqlLiteral(String value)
    {
        return value == null ? null : value.replaceAll("'", "''");
    }
    private List getOneManufacturedByErcod(String dbURL,String seqno,String colnum_pic[],boolean tag)
    {
        DBManipulation1 db = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();   
        ArrayList al_Tmp4 = new ArrayList(); 
        String colnum = "th.c_manunum,th.c_splnum,(select c_splnam from tba_splcod where c_splnum = th.c_splnum)"+
                        ",td.c_goonum,td.c_gooname, (isnull(td.c_otherqty,0)-isnull(td.c_instockqty,0)) as c_otherqty,td.c_pic,";
        String strOpt = "";
        int count = 0;
        String strSql = "";   
        ArrayList al_Tmp3 = new ArrayList();
        try
        {
            strOpt = optSesEJB.getOptVal(dbURL, "COLORGENUS");
            if(strOpt == null)
            {
                strOpt = "T";
            }
            else
            {
              strOpt = strOpt.trim();
            }
            db = new DBManipulation1("usr" + dbURL);
            if(colnum_pic != null) 
            {
                for(int i=0;i< colnum_pic.length;i++)
                {
                    if(colnum_pic[i].trim().equals("c_otherqty"))
                    	colnum += "(isnull(c_otherqty,0)-isnull(c_instockqty,0)) as otherqty,";
                    else if(colnum_pic[i].trim().equals("c_qty"))
                    	colnum += "(isnull(c_qty,0)-isnull(c_instockqty,0)) as qty,";
                    else if(colnum_pic[i].trim().equals("c_amt"))
                    	colnum += "td.c_amt as amt,"; 
                    else if(colnum_pic[i].trim().equals("c_pcs"))
                    	colnum += "Cast(if(isnull(c_packsize,0))=0 then '0' else "+
                                "if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then "+
                                "round((isnull(otherqty,0)/c_packsize),0)+1" +
                                " else round((isnull(otherqty,0)/c_packsize),0)"+                                
                                " endif endif as int) as pcs,";      
                    else if(colnum_pic[i].equals("c_leavedate"))
                        colnum += "th.c_leavedate,";
                    else if(colnum_pic[i].equals("c_manunum"))
                        colnum += "td.c_mununum,";
                    else
                        colnum +=  "td." + colnum_pic[i] + ",";                      
                }
            }
            if(colnum.lastIndexOf(",") != -1)
            {
              colnum = colnum.substring(0,colnum.lastIndexOf(","));
            }
      
        strSql = "select "+ colnum +
                 ",isnull(td.c_otherqty,0),isnull(c_instockqty,0)" +
                 " from tbt_manufactureh th LEFT JOIN  " +
                 "tbt_manufactured  td ON th.c_manunum=td.c_mununum" +
                 " left join tbt_instockd  tbt on td.c_seqno=tbt.c_orseqno"+
                 " where td.c_seqno='"+sqlLiteral(seqno)+"'";    
              al_Tmp = db.execSQL(strSql,13);            
        Iterator it = al_Tmp.iterator();    
        ArrayList alys = new ArrayList(); 
        String ysxl = "";
        String goonum = "";
        String mununum = "";
        String ysqtys = "";
        String ys_tmp = "";
        String qty_tmp = "";
        while(it.hasNext())
        {   
            al_Tmp2 = (ArrayList)it.next();   
            	String strTmp = "";
              double c_otherqty = Double.parseDouble(al_Tmp2.get(al_Tmp2.size()-2).toString().trim());
              double c_instockqty = Double.parseDouble(al_Tmp2.get(al_Tmp2.size()-1).toString().trim());
              if((c_otherqty > 0&& c_otherqty>c_instockqty)||(c_otherqty < 0 && c_otherqty<c_instockqty)|| tag==false )
              {
                  mununum = (al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim());
                  al_Tmp3.add(mununum);//c_manunum
                  al_Tmp3.add((al_Tmp2.get(1) == null?"":al_Tmp2.get(1).toString().trim()));//c_splnum
                  al_Tmp3.add((al_Tmp2.get(2) == null?"":al_Tmp2.get(2).toString().trim()));//c_splnam
                  goonum = (al_Tmp2.get(3) == null?"":al_Tmp2.get(3).toString().trim());
                  al_Tmp3.add(goonum);//c_goonum
                  al_Tmp3.add((al_Tmp2.get(4) == null?"":al_Tmp2.get(4).toString().trim()));//c_gooname
                  al_Tmp3.add((al_Tmp2.get(5) == null?"":al_Tmp2.get(5).toString().trim()));//c_otherqty
                  al_Tmp3.add((al_Tmp2.get(6) == null?"":al_Tmp2.get(6).toString().trim()));//c_pic
                  for(int i=0;i<4;i++)	
                   {
                      strTmp = (al_Tmp2.get(i+7) == null?"":al_Tmp2.get(i+7).toString().trim());
                      if(colnum_pic[i].trim().equals("c_color"))
                      {
                          if(strOpt.equals("E"))
                          {
                              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0)"+
                              " from DBA.tbs_goocod_clr as clr,tbt_manufactured_qty as sqty"+
                              " where (clr.c_goonum='"+sqlLiteral(goonum)+"' and sqty.c_color=*clr.c_clrid "+
                              "and sqty.c_mununum='"+sqlLiteral(mununum)+"' " +
                              "and sqty.c_seqno='"+sqlLiteral(seqno)+"') order by clr.c_clrid;";
                          }
                          else if(strOpt.equals("H"))
                          {
                              strSql = "select sqty.c_color,isnull(sqty.c_qty,0)"+
                              " from tbt_manufactured_qty as sqty"+
                              " where (sqty.c_goonum='"+sqlLiteral(goonum)+"' " +
                              "and sqty.c_mununum='"+sqlLiteral(mununum)+"' " +
                              "and sqty.c_seqno='"+sqlLiteral(seqno)+"') order by sqty.c_color;";
                          }
                          else
                          {
                              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0)"+
                              " from DBA.tbs_color as clr,tbt_manufactured_qty as sqty"+
                              " where (sqty.c_color=*clr.c_clrid " +                              
                           		  "and sqty.c_mununum='"+sqlLiteral(mununum)+"' " +
                                  "and sqty.c_seqno='"+sqlLiteral(seqno)+"') order by clr.c_clrid;";
                          }
                          al_Tmp4 = db.execSQL(strSql,2);
                          ysqtys = "";
                          Iterator itys = al_Tmp4.iterator();                 
                          while(itys.hasNext())
                          {
                              alys = (ArrayList)itys.next();
                              if(alys.get(0)==null)
                                  ys_tmp = "";
                              else
                                  ys_tmp = alys.get(0).toString().trim();
                              if(alys.get(1)==null)
                                  qty_tmp = "";
                              else
                                  qty_tmp = alys.get(1).toString().trim();
                              ysqtys += ys_tmp+","+qty_tmp+";";
                          }
                          if(!ysqtys.equals(""))
                          {
                              ysqtys = ysqtys.substring(0,ysqtys.length()-1);
                          }
                          al_Tmp3.add(ysqtys);
                      }
                      else
                      {
                      	al_Tmp3.add(strTmp);
                      }
                   }
              }  
        }   
         
      }catch(Exception ex)
      {
    	  System.out.println("strSql="+strSql);
          log.writeLog("ERROR","","","ManuSesBean","getOneManufacturedM",ex.getMessage());
          throw new EJBException(ex.getMessage());
      }
      finally
      {
          try{db.disConnect();}
          catch(Exception e){}
      } 
      return al_Tmp3;
  }
    /**
     * 取得生产单主表信息。
     * @return Vector
     */
    public Vector getOneManufactureh(String dbURL,String manunum)
    {
        DBManipulation1 db = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = new Vector();
        String strSql = "";
        String billdate = "";
        try
        {   
            if(dbURL == null)
            {
                dbURL = "";
            }
            dbURL = dbURL.trim();
            db = new DBManipulation1("usr",dbURL);
            strSql = "select h.c_manunum,h.c_contractnum,h.c_gesnum,h.c_splnum," +
					"h.c_deptnam,h.c_followman,h.c_leavedate,h.c_shipdate," +
					"h.c_operator,h.c_billdate,h.c_status,h.c_billtype," +
					"h.c_amt,h.c_packing,h.c_remark,h.c_mark,h.c_deladd,h.c_ex1," +
					"h.c_ex2,h.c_ex3,h.c_ex4,h.c_ex5,d.c_gesnam,s.c_splnam," +
					"h.c_ex6,h.c_ex8," +
					"h.c_compnum,h.c_awoketerm,h.c_awagaincyc," +
					"h.c_ex9,h.c_ex10,h.c_ex11,h.c_ex12,h.c_ex13,h.c_ex7,h.c_ex14," +
					"h.c_filename,h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_exenum,floor(h.c_overrate*10000)/100,h.c_picturemark,h.c_picturemarkpath," +
					"h.c_picturesidemark,h.c_picturesidemarkpath,h.c_paymentdate,h.c_ex15, " +
					"h.c_customterms1,h.c_customterms2,h.c_customterms3,h.c_customterms4,h.c_customterms5," +
					"(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,''))," +
					"h.c_fee1,h.c_fee2,h.c_fee3,h.c_fee4,h.c_fee5,h.c_fee6,h.c_fee7,h.c_fee8,h.c_fee9,h.c_fee10," +
					"h.c_orderdate" +
					"  from tbt_manufactureh as h,tba_gescod as d,tba_splcod as s where h.c_manunum = '" + sqlLiteral(manunum) +
                    "' and h.c_gesnum*=d.c_gesnum and h.c_splnum*=s.c_splnum" ;		
            al_Tmp = db.execSQL(strSql,65);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext())
            {   
                al_Tmp2 = (ArrayList)it.next();          
                vector.add(al_Tmp2.get(0));
                vector.add(al_Tmp2.get(1));
                vector.add(al_Tmp2.get(2));
                vector.add(al_Tmp2.get(3));
                vector.add(al_Tmp2.get(4));
                vector.add(al_Tmp2.get(5));
                vector.add(al_Tmp2.get(6));
                vector.add(al_Tmp2.get(7));
                vector.add(al_Tmp2.get(8));
                vector.add(al_Tmp2.get(9));
                vector.add(al_Tmp2.get(10));
                vector.add(al_Tmp2.get(11));
                vector.add(al_Tmp2.get(12));
                vector.add(al_Tmp2.get(13));
                vector.add(al_Tmp2.get(14));
                vector.add(al_Tmp2.get(15));
                vector.add(al_Tmp2.get(16));
                vector.add(al_Tmp2.get(17));
                vector.add(al_Tmp2.get(18));
                vector.add(al_Tmp2.get(19));
                vector.add(al_Tmp2.get(20));
                vector.add(al_Tmp2.get(21));
                vector.add(al_Tmp2.get(22));
                vector.add(al_Tmp2.get(23));
                vector.add(al_Tmp2.get(24));
                vector.add(al_Tmp2.get(25));
                vector.add(al_Tmp2.get(26));
                vector.add(al_Tmp2.get(27));
                vector.add(al_Tmp2.get(28));
                vector.add(al_Tmp2.get(29));
                vector.add(al_Tmp2.get(30));
                vector.add(al_Tmp2.get(31));
                vector.add(al_Tmp2.get(32));
                vector.add(al_Tmp2.get(33));
                vector.add(al_Tmp2.get(34));
                vector.add(al_Tmp2.get(35));
                vector.add(al_Tmp2.get(36));
                vector.add(al_Tmp2.get(37));
                vector.add(al_Tmp2.get(38));
                vector.add(al_Tmp2.get(39));
                vector.add(al_Tmp2.get(40));
                vector.add(al_Tmp2.get(41));
                vector.add(al_Tmp2.get(42));
                vector.add(al_Tmp2.get(43));
                vector.add(al_Tmp2.get(44));
                vector.add(al_Tmp2.get(45));
                vector.add(al_Tmp2.get(46));
                vector.add(al_Tmp2.get(47));
                vector.add(al_Tmp2.get(48));
                vector.add(al_Tmp2.get(49));
                vector.add(al_Tmp2.get(50));
                vector.add(al_Tmp2.get(51));
                vector.add(al_Tmp2.get(52));
                vector.add(al_Tmp2.get(53));
                vector.add(al_Tmp2.get(54));
                vector.add(al_Tmp2.get(55));
                vector.add(al_Tmp2.get(56));
                vector.add(al_Tmp2.get(57));
                vector.add(al_Tmp2.get(58));
                vector.add(al_Tmp2.get(59));
                vector.add(al_Tmp2.get(60));
                vector.add(al_Tmp2.get(61));
                vector.add(al_Tmp2.get(62));
                vector.add(al_Tmp2.get(63));
                vector.add(al_Tmp2.get(64));
            }
        }
        catch(Exception ex)
        {
            System.out.println("ManuSesBean-->getOneManufactureh-->strSql="+strSql);
            log.writeLog("ERROR","","","ManuSesBean","getOneManufactureh",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try{db.disConnect();}
            catch(Exception e){}
        }
        return vector;
    }

}
