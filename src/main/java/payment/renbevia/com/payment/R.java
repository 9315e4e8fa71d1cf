package payment.renbevia.com.payment;

public final class R
{
  public static final class string
  {
    public static final int app_name = 2131296706;
    public static final int try_again = 2131296666;
  }
}
