-- Tables and views that the bo and dao classes read and write, columns in the order their
-- "select *" readers expect. Loading it again drops and recreates everything.
SET NAMES utf8mb4;

-- 001 bo tables and id tables


-- end of 001 bo tables

-- 002 dao and bo tables, and the delivery view


-- end of 002 tables
