package sytaVan;

import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.PlanGatherBean;

import salmng.ExceptionHandle;

public class Purchase
{

  static Logger log = new Logger();
  OptSesEJBBean optSesEJB = null;
 

  /**
   * 根据生产通知单号获取生产通知单数量明细for联单
   * @param dbURL String
   * @param mununum String
   * @param colnum_sql String[]
   * @return HashMap
   * @throws EJBException
   */
  public HashMap getOneManufacturedMForT0115(String dbURL,String mununum,
                                             String[] colnum_sql)
  {
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;

    Vector vct = new Vector();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al_Tmp4 = new ArrayList();

    String colnum = "c_seqno,c_orseqno,c_songooflg,";
    String strOpt = "";
    int count = 0;

    String strSql = "";

    try
    {
      //读取选项
      strOpt = optSesEJB.getOptVal(dbURL, "COLORGENUS");
      if (strOpt == null)
      {
        strOpt = "T";
      }
      else
      {
        strOpt = strOpt.trim();
      }

      dbManipulation = new DBManipulation1("usr"+dbURL);

      // 转义单引号，防止SQL注入
      if (mununum != null)
      {
        mununum = mununum.replaceAll("'", "''");
      }

      if (colnum_sql != null)
      {
        for (int i = 0; i < colnum_sql.length; i++)
        {
          colnum += colnum_sql[i] + ",";
        }
      }

      if (colnum.lastIndexOf(",") != -1)
      {
        colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }

      strSql = "select " + colnum + " from tbt_manufactured  where c_mununum = '" +
          mununum + "' order by isnull(c_orderid,0) ";

      al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 3);

      Iterator it = al_Tmp.iterator();

      ArrayList al_Tmp3 = new ArrayList();
      String ysxl = "", goonum = "", ysseqno = "", ysqtys = "", ys_tmp = "", qty_tmp = "";
      while (it.hasNext())
      {
        al_Tmp2 = (ArrayList) it.next();
        String strTmp = "";
        al_Tmp3 = new ArrayList();

        ysseqno = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim(); //0 序列号
        al_Tmp3.add(ysseqno);
        al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim()); //1 原订单序列号
        al_Tmp3.add(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim()); //2 划样标志

        for (int i = 0; i < colnum_sql.length; i++)
        {
          if (colnum_sql[i].trim().equals("c_goonum"))
          {
            goonum = al_Tmp2.get(i + 3) == null ? "" : al_Tmp2.get(i + 3).toString().trim();
            break;
          }
        }

        for (int i = 0; i < colnum_sql.length; i++)
        {

          strTmp = al_Tmp2.get(i + 3) == null ? "" : al_Tmp2.get(i + 3).toString().trim();
          if (colnum_sql[i].trim().equals("c_color"))
          {
            if(strOpt.equals("E")){
              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_goocod_clr as clr,tbt_manufactured_qty as sqty " +
                  "where (clr.c_goonum='" + goonum.replaceAll("'", "''") + "' and " +
                  "sqty.c_color=*clr.c_clrid and " +
                  "sqty.c_mununum='" + mununum + "' and sqty.c_seqno='" + ysseqno.replaceAll("'", "''") + "') order by clr.c_clrid;";
            }else if(strOpt.equals("H")){
              strSql = "select sqty.c_color,isnull(sqty.c_qty,0) from tbt_manufactured_qty as sqty " +
                  "where (sqty.c_goonum='" + goonum.replaceAll("'", "''") + "' and " +
                  "sqty.c_mununum='" + mununum + "' and sqty.c_seqno='" + ysseqno.replaceAll("'", "''") + "') order by sqty.c_color;";
            }else{
              strSql = "select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_color as clr,tbt_manufactured_qty as sqty " +
                  "where (sqty.c_color=*clr.c_clrid and " +
                  "sqty.c_mununum='" + mununum + "' and sqty.c_seqno='" + ysseqno.replaceAll("'", "''") + "') order by clr.c_clrid;";
            }
            al_Tmp4 = dbManipulation.execSQL(strSql, 2);
            ysqtys = "";
            //判断颜色色号
            for (Iterator itys = al_Tmp4.iterator(); itys.hasNext(); )
            {
              ArrayList alys = (ArrayList) itys.next();
              if (alys.get(0) == null)
              {
                ys_tmp = "";
              }
              else
              {
                ys_tmp = alys.get(0).toString().trim();
              }
              if (alys.get(1) == null)
              {
                qty_tmp = "";
              }
              else
              {
                qty_tmp = alys.get(1).toString().trim();
              }
              ysqtys += ys_tmp + "," + qty_tmp + ";";

            }
            if (!ysqtys.equals(""))
            {
              ysqtys = ysqtys.substring(0, ysqtys.length() - 1);
            }
            al_Tmp3.add(ysqtys);
          }
          else
          {
            al_Tmp3.add(strTmp);
          }

        }

        vct.add(al_Tmp3);
        count++;
      }

    }
    catch (Exception ex)
    {
      System.out.println("strSql="+strSql);
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getOneManufacturedM", ex.getMessage());
      throw new EJBException(ex.getMessage());
    }
    finally
    {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception ex1) {
      }
    }
    hm.put("vct", vct);
    hm.put("allCount", String.valueOf(count));
    return hm;
  }

  

  /**
   * 根据生产通知单号获取销售图片
   * @param tenantid String
   * @param manunum String
   * @param c_orseqno String
   * @return HashMap
   * @throws EJBException
   */
  public HashMap<String,String> getSalImageNameByManunum(String tenantid,String manunum,
                                              String c_orseqno)
  {
    DBManipulation1 DBManipulation11 = null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    HashMap<String,String> salgooimginfo=null;
    try
    {
      DBManipulation11=new DBManipulation1("usr");
      String strSql="select sd.c_pic,sd.c_contractnum from tbt_salecontractd as sd join tbt_manufactureh as mh on(sd.c_contractnum=mh.c_contractnum)"+
                    " where sd.c_seqno = '" + (c_orseqno == null ? null : c_orseqno.replaceAll("'","''")) +
                    "' and mh.c_manunum='" + (manunum == null ? null : manunum.replaceAll("'","''")) + "'";
      al_Tmp = DBManipulation11.execSQL(strSql,2);
      salgooimginfo=new HashMap<String,String>();
      if(al_Tmp.size()>0){
         al_Tmp2 = (ArrayList)al_Tmp.get(0);
         if(al_Tmp2.get(0)!=null){
           String gooimg= al_Tmp2.get(0).toString();
           String contractnum= al_Tmp2.get(1).toString();
           salgooimginfo.put("gooimg", gooimg.trim());
           salgooimginfo.put("contractnum", contractnum.trim());
         }
      }
    }
    catch (Exception onfex)
    {
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getSalImageNameByManunum", onfex.getMessage());
      String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getSalImageNameByManunum  ", onfex.getMessage());
      throw new EJBException(error);
    }finally{
      try {
        DBManipulation11.disConnect();
      }
      catch (Exception ex1) {
      }
    }
    return salgooimginfo;
  }

 

  /**
   * 获取订单交易提醒
   * @param tenantID String
   * @param contractnum String
   * @return HashMap
   * @throws EJBException
   */
  public HashMap getAlertsBeans(String tenantID,String contractnum)
      throws EJBException{
    DBManipulation1 dbManipulation = null;
    HashMap hm = new HashMap();
    ArrayList arraylist=new ArrayList();
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    PlanGatherBean planGatherBean=null;
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      strSql = "select c_listno,c_subject,c_execdate,c_contents,c_promptdate,c_remark,c_flowflg "+
               " from tbt_tradealert where c_billno='"+contractnum.replaceAll("'","''")+"' and c_billtype='M' order by c_listno";
      al_Tmp = dbManipulation.execSQL(strSql, 7);
      ArrayList mss;
      Iterator it = al_Tmp.iterator();
      while (it.hasNext())
      {
        mss=new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        if(al_Tmp2.get(0)==null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(0).toString());
        }
        if(al_Tmp2.get(1)==null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(1).toString());
        }
        if(al_Tmp2.get(2)==null){
          mss.add("");
        }else if(al_Tmp2.get(2).toString().length()>10){
          mss.add(al_Tmp2.get(2).toString().substring(0,10));
        }else{
          mss.add("");
        }
        if(al_Tmp2.get(3)==null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(3).toString());
        }
        if(al_Tmp2.get(4)==null){
          mss.add("");
        }else if(al_Tmp2.get(4).toString().length()>10){
          mss.add(al_Tmp2.get(4).toString().substring(0,10));
        }else{
          mss.add("");
        }
        if(al_Tmp2.get(5) == null){
          mss.add("");
        }else{
          mss.add(al_Tmp2.get(5).toString());
        }
        if(al_Tmp2.get(6) == null){
          mss.add("N");
        }else{
          mss.add(al_Tmp2.get(6).toString());
        }
        arraylist.add(mss);
      }
    }
    catch (Exception ex)
    {
      log.writeLog("ERROR", "", "",
                   "ManuSesBean", "getAlertsBeans()", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new EJBException(error);
    }
    finally
    {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception ex1) {
      }
    }
    hm.put("record",arraylist);
    return hm;
  }

}
