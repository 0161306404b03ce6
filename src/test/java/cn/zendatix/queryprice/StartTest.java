package cn.zendatix.queryprice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startsAndFindsTheFirstTestGoods() {
        start();
        scan("1234567890123");
        waitFor(() -> text(R.id.name1_tv).equals("Test Goods 1 Name 1"));
        assertEquals("Price: 123.12", text(R.id.retail_price_tv));
    }
}
