/*
 * The no-argument constructor leaves every field null, while the long constructor fills the stored
 * columns in field order and never sets priceText or vipPriceText. All numbers are boxed, so a
 * null price or stock means no value rather than zero.
 */
package app.query;

/**
 * One row of the MATERIAL table (MaterialDao's columns, in their order), plus the two price texts
 * that a server reply may carry for display; those two are never saved.
 */
public class Goods {
    /**
     * The key; greenDAO's save, used by ImportState.save, inserts when it is null and updates
     * otherwise.
     */
    public Long id;
    public String name1;
    public String name2;
    public String description;
    public String tag;
    public String tag1;
    public String tag2;
    public String tag3;
    public String tag4;
    public String tag5;
    public String tag6;
    public String tag7;
    public String tag8;
    public String tag9;
    public String barCode;
    public String code;
    public Double retailPrice;
    public Double salePrice;
    public Double costPrice;
    public Double rewardPrice;
    public Double rewardPrice1;
    public Double rewardPrice2;
    public Double rewardPrice3;
    public Double vipPrice;
    public Double vipPrice1;
    public Double vipPrice2;
    public Double vipPrice3;
    /**
     * A Double, so fractional stock such as 2.5 is kept.
     */
    public Double stockQry;
    public Long created;
    public Long updated;

    /** Price texts from the server (itemCcyPrice3, itemCcyMemberPrice), shown instead of the numbers. */
    public String priceText;
    public String vipPriceText;

    public Goods() {
    }

    /**
     * Arguments follow the field order exactly; many neighbours share a type, so swapping a pair
     * such as salePrice and costPrice still compiles.
     */
    public Goods(Long id, String name1, String name2, String description, String tag, String tag1,
            String tag2, String tag3, String tag4, String tag5, String tag6, String tag7,
            String tag8, String tag9, String barCode, String code, Double retailPrice,
            Double salePrice, Double costPrice, Double rewardPrice, Double rewardPrice1,
            Double rewardPrice2, Double rewardPrice3, Double vipPrice, Double vipPrice1,
            Double vipPrice2, Double vipPrice3, Double stockQry, Long created, Long updated) {
        this.id = id;
        this.name1 = name1;
        this.name2 = name2;
        this.description = description;
        this.tag = tag;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.tag4 = tag4;
        this.tag5 = tag5;
        this.tag6 = tag6;
        this.tag7 = tag7;
        this.tag8 = tag8;
        this.tag9 = tag9;
        this.barCode = barCode;
        this.code = code;
        this.retailPrice = retailPrice;
        this.salePrice = salePrice;
        this.costPrice = costPrice;
        this.rewardPrice = rewardPrice;
        this.rewardPrice1 = rewardPrice1;
        this.rewardPrice2 = rewardPrice2;
        this.rewardPrice3 = rewardPrice3;
        this.vipPrice = vipPrice;
        this.vipPrice1 = vipPrice1;
        this.vipPrice2 = vipPrice2;
        this.vipPrice3 = vipPrice3;
        this.stockQry = stockQry;
        this.created = created;
        this.updated = updated;
    }
}
