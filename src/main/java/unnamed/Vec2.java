/*
 * Mutable 2D point that can measure the angle a span sweeps around it.
 */
package unnamed;

public final class Vec2 {
   public float posX;
   public float posY;

   public Vec2(float posX, float posY) {
      this.posX = posX;
      this.posY = posY;
   }

   /**
    * Takes the angle from this point to the span's start and to its end, and wraps their
    * difference with positiveMod by AngleMath.period. A result within 1e-4 of a full period
    * becomes 0, so a span that ends where it started counts as no sweep.
    */
   public float measureDeviation(PointSpan span) {
      float endX = span.endX();
      float originX = this.posX;
      float endY = span.endY();
      float originY = this.posY;
      float endAngle = AngleMath.angle(endX - originX, endY - originY);
      float[] start = span.start;
      float startAngle = AngleMath.angle(start[0] - originX, start[1] - originY);
      float period = AngleMath.period;
      float deviation = AngleMath.positiveMod(endAngle - startAngle, period);
      return deviation > period - 1.0E-4F ? 0.0F : deviation;
   }

   public Vec2() {
   }
}
